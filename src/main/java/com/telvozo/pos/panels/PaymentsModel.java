/*
 * Holds the figures of the closing summary, read at once by loadBydateOpen from DataLogicSales
 * with one date, and formats them for display. Cancelled tickets are left out by the queries; tax
 * lines include divers lines under their plain rate.
 */
package com.telvozo.pos.panels;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.UserCaisseInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Chiffres des tickets depuis l'ouverture de la caisse, tickets annules exclus.
 */
public class PaymentsModel {

    private double total;
    private List<TaxLineInfo> saleLines;
    private List<PaymentsLine> paymentLines;
    private List<UserCaisseInfo> m_users;

    public static PaymentsModel loadBydateOpen(AppView app, Date dateOpen) throws BasicException {
        DataLogicSales dlSales = (DataLogicSales) app.getBean("com.telvozo.dao.DataLogicSales");
        PaymentsModel model = new PaymentsModel();
        // Example: tickets of 22, 60 and 12 since dateOpen give 94; a cancelled 500 is not
        // counted.
        model.total = dlSales.getCA(dateOpen, false);
        // Copying into a new ArrayList turns the lists of TaxeLine and PaymentLine subclasses into
        // lists of their base types, which the getters return.
        model.saleLines = new ArrayList<>(dlSales.getTaxes(dateOpen));
        model.paymentLines = new ArrayList<>(dlSales.loadPayment(dateOpen));
        model.m_users = dlSales.getCAbyUser(dateOpen);
        return model;
    }

    public String printPaymentsTotal() {
        return Formats.CURRENCY.formatValue(total);
    }

    public List<TaxLineInfo> getSaleLines() {
        return saleLines;
    }

    public List<PaymentsLine> getPaymentLines() {
        return paymentLines;
    }

    public List<UserCaisseInfo> getM_users() {
        return m_users;
    }

    /**
     * Total d'un mode de paiement.
     */
    public static class PaymentsLine {

        private final String type;
        private final double value;

        public PaymentsLine(String type, double value) {
            this.type = type;
            this.value = value;
        }

        public String printType() {
            return type;
        }

        public String printValue() {
            return Formats.CURRENCY.formatValue(value);
        }
    }
}

/*
 * Writes two closing documents as text lines: printSummary takes its figures from a PaymentsModel,
 * printCloseCaisse from values passed in, both under a heading built from the caisse. Every amount
 * line goes through printLine, which aligns a label and a value in fixed columns.
 */
package com.telvozo.pos.printer;

import com.telvozo.format.Formats;
import com.telvozo.pos.panels.PaymentsModel;
import com.telvozo.pos.ticket.CaisseInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.UserCaisseInfo;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Impression des documents de fermeture sur l'imprimante de tickets.
 * L'imprimante est un peripherique : ici, sa doublure est la sortie standard.
 */
public class PrinterHelper {

    /**
     * Formats open and close times as day/month/year - hours:minutes on a 24-hour clock.
     */
    private final SimpleDateFormat dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm");

    // constat de caisse : les chiffres que montre l'ecran de fermeture
    public void printSummary(PaymentsModel model, CaisseInfo caisse) {
        printTitle("Constat de caisse", caisse);
        printLine("CA total", model.printPaymentsTotal());
        // Sum of all tax lines, divers included, e.g. 2 + 12 = 14.
        double totalTax = 0;
        for (TaxLineInfo saleLine : model.getSaleLines()) {
            totalTax = totalTax + saleLine.getAmount();
        }
        printLine("TVA à reverser", Formats.CURRENCY.formatValue(totalTax));
        printTaxes(model.getSaleLines());
        printPayments(model.getPaymentLines());
        printUsers(model.getM_users());
        printLine("Fond de caisse", caisse.printFondCaisse());
    }

    // rapport de fermeture, sous le titre du document que decrit Decreaser
    public void printCloseCaisse(Integer nbOrders, double caNet, double caCanceled, double remises,
            List<PaymentLine> payments, List<TaxeLine> taxes, List<UserCaisseInfo> users,
            CaisseInfo caisse, MarqueNFC marqueNF) {
        // Decreaser.getInstance with arguments must have run first; until then the no-argument
        // getInstance returns null and this call throws NullPointerException.
        printTitle(Decreaser.getInstance().getTitre(), caisse);
        printLine("Nombre de commandes", String.valueOf(nbOrders));
        printLine("CA net", Formats.CURRENCY.formatValue(caNet));
        printLine("CA annulé", Formats.CURRENCY.formatValue(caCanceled));
        printLine("Remises", Formats.CURRENCY.formatValue(remises));
        printPayments(payments);
        printTaxes(taxes);
        printUsers(users);
        // Null when the MARQUENF table is empty; the footer line is then left out.
        if (marqueNF != null) {
            System.out.println(marqueNF.getLibelle());
        }
    }

    private void printTitle(String title, CaisseInfo caisse) {
        System.out.println("======== " + title + " ========");
        // Both users and both dates must be set on caisse before printing: a null user_close or
        // dateClose makes these lines throw.
        System.out.println("Ouverture par " + caisse.getUser_open().getName() + " le " + dateFormatterFull.format(caisse.getDateOpen()));
        System.out.println("Fermeture par " + caisse.getUser_close().getName() + " le " + dateFormatterFull.format(caisse.getDateClose()));
    }

    /**
     * Accepts TaxeLine lists from the report as well as TaxLineInfo lists from the summary.
     */
    private void printTaxes(List<? extends TaxLineInfo> taxes) {
        for (TaxLineInfo tax : taxes) {
            printLine("TVA " + tax.getName(), tax.printAmount());
        }
    }

    private void printPayments(List<? extends PaymentsModel.PaymentsLine> payments) {
        System.out.println("CA par mode de paiement");
        for (PaymentsModel.PaymentsLine payment : payments) {
            printLine(payment.printType(), payment.printValue());
        }
    }

    private void printUsers(List<UserCaisseInfo> users) {
        System.out.println("CA par employé");
        for (UserCaisseInfo user : users) {
            printLine(user.getName(), user.printTotal());
        }
    }

    private void printLine(String title, String value) {
        // Label plus colon left-aligned in 28 columns, value right-aligned in 14; longer text is
        // not cut and pushes the value right. Example: 'CA net:' is 7 characters, so 21 spaces
        // follow before the 14-column amount.
        System.out.printf("%-28s%14s%n", title + ":", value);
    }
}

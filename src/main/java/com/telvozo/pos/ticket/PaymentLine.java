package com.telvozo.pos.ticket;

import com.telvozo.pos.panels.PaymentsModel;

/**
 * Total d'un mode de paiement des tickets, pour le rapport de fermeture.
 */
public class PaymentLine extends PaymentsModel.PaymentsLine {

    public PaymentLine(String type, double value) {
        // This adds nothing. The type ties rows read from the database to the report.
        super(type, value);
    }
}

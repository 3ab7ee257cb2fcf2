package com.telvozo.pos.ticket;

/**
 * Total d'une taxe des tickets, pour le rapport de fermeture.
 */
public class TaxeLine extends TaxLineInfo {

    public TaxeLine(String name, double amount) {
        // The fields are the same as TaxLineInfo, so both kinds print through the same tax lines.
        super(name, amount);
    }
}

/*
 * Name and amount of one tax total, with the amount formatted as euros by printAmount.
 */
package com.telvozo.pos.ticket;

import com.telvozo.format.Formats;

/**
 * Total d'une taxe.
 */
public class TaxLineInfo {

    private final String name;
    private final double amount;

    public TaxLineInfo(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    /**
     * Raw value, used to add up the tax total.
     */
    public double getAmount() {
        return amount;
    }

    public String printAmount() {
        return Formats.CURRENCY.formatValue(amount);
    }
}

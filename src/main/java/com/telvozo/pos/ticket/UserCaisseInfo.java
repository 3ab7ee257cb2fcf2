/*
 * Name of an employee and the total of their tickets, kept raw and given back only as formatted
 * euros by printTotal.
 */
package com.telvozo.pos.ticket;

import com.telvozo.format.Formats;

/**
 * Chiffre d'affaires d'un employe.
 */
public class UserCaisseInfo {

    private final String name;
    private final double total;

    public UserCaisseInfo(String name, double total) {
        this.name = name;
        this.total = total;
    }

    public String getName() {
        return name;
    }

    public String printTotal() {
        return Formats.CURRENCY.formatValue(total);
    }
}

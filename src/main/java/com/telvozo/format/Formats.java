/*
 * Wraps one java.text.Format behind formatValue; the single instance, CURRENCY, formats amounts as
 * euros in French style.
 */
package com.telvozo.format;

import java.text.Format;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats d'affichage ; CURRENCY : montants en euros, a la francaise.
 */
public class Formats {

    public static final Formats CURRENCY = new Formats(NumberFormat.getCurrencyInstance(Locale.FRANCE));

    private final Format format;

    private Formats(Format format) {
        this.format = format;
    }

    /**
     * A NumberFormat rejects values that are not numbers with IllegalArgumentException.
     */
    public String formatValue(Object value) {
        return format.format(value);
    }
}

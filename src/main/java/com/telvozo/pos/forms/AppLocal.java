package com.telvozo.pos.forms;

/**
 * Valeurs propres a cette caisse.
 */
public class AppLocal {

    // jeton de cette caisse, lu dans les reglages au demarrage
    public static String token;
}

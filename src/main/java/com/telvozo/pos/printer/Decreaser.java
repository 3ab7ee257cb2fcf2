package com.telvozo.pos.printer;

import com.telvozo.dao.DataLogicSales;

/**
 * Decrit le document sur le point d'etre imprime : une seule instance, gardee et rendue.
 */
public class Decreaser {

    private static Decreaser instance;

    private final String titre;

    private Decreaser(String titre) {
        this.titre = titre;
    }

    public static Decreaser getInstance(DataLogicSales dlSales, String reference, String titre, int numero) {
        // Each call replaces the stored instance. Only the title is kept from the arguments.
        instance = new Decreaser(titre);
        return instance;
    }

    /**
     * This returns null until the other getInstance has been called.
     */
    public static Decreaser getInstance() {
        return instance;
    }

    public String getTitre() {
        return titre;
    }
}

package com.telvozo.pos.ticket;

/**
 * Marque NF imprimee au pied du rapport de fermeture.
 */
public class MarqueNFC {

    private final String libelle;

    public MarqueNFC(String libelle) {
        this.libelle = libelle;
    }

    /**
     * Printed exactly as stored in MARQUENF.
     */
    public String getLibelle() {
        return libelle;
    }
}

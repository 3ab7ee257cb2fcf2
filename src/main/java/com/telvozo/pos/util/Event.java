/*
 * Holds one technical event and renders it as a single semicolon-separated line for the JET file.
 */
package com.telvozo.pos.util;

/**
 * Evenement du journal des evenements techniques (JET).
 */
public class Event {

    private final int code;
    private final String libelle;
    private final String user;
    private final String type;
    private final long date;
    private final String details;

    public Event(int code, String libelle, String user, String type, long date, String details) {
        this.code = code;
        this.libelle = libelle;
        this.user = user;
        this.type = type;
        this.date = date;
        this.details = details;
    }

    @Override
    public String toString() {
        // Fields in fixed order: code, label, user, type, date as a number, details; e.g. a line
        // starting 170;Traitement de fond de caisse;0; as the tests expect.
        return code + ";" + libelle + ";" + user + ";" + type + ";" + date + ";" + details;
    }
}

/*
 * Holds one till session: the id, opening date, opener and float read from CAISSE are fixed, while
 * the open flag, close date and closer are set before closing and printing.
 */
package com.telvozo.pos.ticket;

import com.telvozo.format.Formats;

import java.util.Date;

/**
 * Session de caisse : ouverture, fermeture et fond de caisse.
 */
public class CaisseInfo {

    private final int id;
    /**
     * Starts true since getCaisse only loads open sessions; it is written back by
     * closeCaisseWithoutCloture.
     */
    private boolean ouverte = true;
    private final Date dateOpen;
    private final UserInfo user_open;
    /**
     * Null until setDateClose and setUser_close are called; the print heading needs both.
     */
    private Date dateClose;
    private UserInfo user_close;
    private final double fondCaisse;

    public CaisseInfo(int id, Date dateOpen, UserInfo user_open, double fondCaisse) {
        this.id = id;
        this.dateOpen = dateOpen;
        this.user_open = user_open;
        this.fondCaisse = fondCaisse;
    }

    public int getId() {
        return id;
    }

    public boolean isOuverte() {
        return ouverte;
    }

    public void setOuverte(boolean ouverte) {
        this.ouverte = ouverte;
    }

    public Date getDateOpen() {
        return dateOpen;
    }

    public UserInfo getUser_open() {
        return user_open;
    }

    public Date getDateClose() {
        return dateClose;
    }

    public void setDateClose(Date dateClose) {
        this.dateClose = dateClose;
    }

    public UserInfo getUser_close() {
        return user_close;
    }

    public void setUser_close(UserInfo user_close) {
        this.user_close = user_close;
    }

    public String printFondCaisse() {
        return Formats.CURRENCY.formatValue(fondCaisse);
    }
}

package com.telvozo.pos.notify;

import java.awt.Color;

/**
 * Genre d'une notification, et sa couleur.
 */
public enum NotifyType {
    ERROR_NOTIFICATION(new Color(231, 76, 60));

    /**
     * This is the notification background; the text over it is drawn in white.
     */
    final Color couleur;

    NotifyType(Color couleur) {
        this.couleur = couleur;
    }
}

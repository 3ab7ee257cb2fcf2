package com.telvozo.pos.notify;

/**
 * Position d'une notification a l'ecran.
 */
public enum NPosition {
    /**
     * NotifyWindow always centers on the screen, whatever value is given.
     */
    CENTER
}

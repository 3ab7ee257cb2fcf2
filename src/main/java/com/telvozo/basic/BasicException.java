package com.telvozo.basic;

/**
 * Erreur verifiee de l'application (base de donnees, fichiers ...).
 */
public class BasicException extends Exception {

    /**
     * The message becomes the cause's toString, so callers log the cause itself.
     */
    public BasicException(Throwable cause) {
        super(cause);
    }
}

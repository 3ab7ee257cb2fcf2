package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;

import javax.swing.JComponent;

/**
 * Ecran montre dans la fenetre de l'application.
 */
public interface JPanelView {

    String getTitle();

    JComponent getComponent();

    /**
     * JRootFrame calls this once, after the frame has become visible.
     */
    void activate() throws BasicException;

    boolean deactivate();
}

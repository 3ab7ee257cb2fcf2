/*
 * A one-shot Swing timer is restarted by every key or mouse event in the application after start;
 * when it fires, the listener unregisters and runs the action.
 */
package com.telvozo.pos.util;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Timer;

/**
 * Declenche une action, une fois, quand aucune saisie clavier ou souris n'est venue pendant le delai.
 */
public class InactivityListener implements ActionListener, AWTEventListener {

    private final Action action;
    private final Timer timer;

    public InactivityListener(Action action, int millis) {
        this.action = action;
        timer = new Timer(millis, this);
        timer.setRepeats(false);
    }

    /**
     * Nothing happens before start; the global listener sees key, mouse and mouse motion events of
     * every window.
     */
    public void start() {
        Toolkit.getDefaultToolkit().addAWTEventListener(this,
                AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        timer.start();
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        // toute saisie relance le delai
        timer.restart();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Removed first so later input no longer restarts the timer; the action runs once, on the
        // event dispatch thread.
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        action.actionPerformed(e);
    }
}

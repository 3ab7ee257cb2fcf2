package com.telvozo.data.gui;

/**
 * Bouton de l'application.
 */
public class CustomJButton extends javax.swing.JButton {
}

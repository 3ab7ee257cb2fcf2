package com.telvozo.pos.notify;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Petite fenetre qui montre un texte pendant un temps donne, puis se ferme d'elle-meme.
 */
public class NotifyWindow extends JWindow {

    public NotifyWindow(JFrame frame, NotifyType type, String text, int millis, NPosition position) {
        // The window is owned by frame, so disposing frame also disposes this window.
        super(frame);
        JLabel label = new JLabel(text, SwingConstants.CENTER);
        label.setOpaque(true);
        label.setBackground(type.couleur);
        label.setForeground(Color.WHITE);
        label.setPreferredSize(new Dimension(300, 60));
        add(label);
        pack();
        // NPosition.CENTER : au centre de l'ecran
        setLocationRelativeTo(null);
        // un cadre jamais montre ne sert qu'a porter la fenetre : il part avec elle
        Timer timer = new Timer(millis, e -> {
            dispose();
            if (!frame.isVisible()) {
                frame.dispose();
            }
        });
        timer.setRepeats(false);
        timer.start();
        setVisible(true);
    }
}

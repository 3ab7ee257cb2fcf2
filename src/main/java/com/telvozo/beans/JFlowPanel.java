package com.telvozo.beans;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * Panneau dont les elements vont de gauche a droite et passent a la ligne a la largeur
 * du panneau defilant qui le contient ; il grandit vers le bas pour que la barre verticale
 * atteigne chaque ligne.
 */
public class JFlowPanel extends JPanel implements Scrollable {

    @Override
    public Dimension getPreferredSize() {
        // This assumes a FlowLayout, which is the JPanel default. Any other layout manager throws
        // ClassCastException here.
        FlowLayout layout = (FlowLayout) getLayout();
        Insets insets = getInsets();
        // The width follows the viewport so lines wrap to what is visible. With no parent it is 0,
        // and every component then gets a line of its own.
        int width = getParent() == null ? 0 : getParent().getWidth();
        int max = width - insets.left - insets.right - 2 * layout.getHgap();
        int x = 0;
        int y = insets.top + layout.getVgap();
        int height = 0;
        // meme passage a la ligne que FlowLayout
        for (Component c : getComponents()) {
            Dimension d = c.getPreferredSize();
            // A component wider than the line still goes onto an empty line instead of wrapping
            // forever. For example, with max 200, widths 120 and 120 and hgap 5, the second
            // component starts a new line.
            if (x > 0 && x + d.width > max) {
                y += height + layout.getVgap();
                x = 0;
                height = 0;
            }
            x += (x > 0 ? layout.getHgap() : 0) + d.width;
            height = Math.max(height, d.height);
        }
        return new Dimension(width, y + height + layout.getVgap() + insets.bottom);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 30;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return visibleRect.height;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        // Tracking the width removes the horizontal bar. Not tracking the height lets the
        // preferred height drive the vertical bar.
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}

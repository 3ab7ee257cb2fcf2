package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Boite de dialogue affichant la progression de la purge des commandes.
 */
public class JProgressionVidange extends JDialog {

    /**
     * Modal progress dialog shown while orders are being purged.
     */
    private double discountReturn;
    private Object[] result;
    private double total;
    private String type;
    private String currency;
    private Date selectedDate;

    /**
     * Static so that afficheReste and disposeDialog can reach the most recently shown dialog. Both
     * require showMessage to have been called first; until then this is null.
     */
    public static JLabel labelReste;

    Component parent;

    private JLabel jLabel1;

    private JLabel jLabel2;
    private JPanel panelDate;

    /**
     * Construit le dialogue avec une fenetre parente {@code Frame}.
     *
     * @param parent une valeur {@code Frame}
     * @param modal un booleen
     */
    private JProgressionVidange(final java.awt.Frame parent, boolean modal) {
        // On construit notre dialogue
        super(parent, modal);
        this.parent = parent;
        result = new Object[3];
    }

    /**
     * Construit le dialogue avec une fenetre parente {@code Dialog}.
     *
     * @param parent une valeur {@code Dialog}
     * @param modal un booleen
     */
    private JProgressionVidange(final java.awt.Dialog parent, boolean modal) {
        // on construit notre dialogue
        super(parent, modal);
        this.parent = parent;
        result = new Object[3];
    }

    /**
     * Montre le dialogue.
     *
     * @throws com.telvozo.basic.BasicException
     */
    private void init() throws BasicException {

        // On construit les Composants
        initComponents();
            setTitle("Progression de La purge");
      
        // Created after initComponents because panelDate must already exist.
        labelReste = new JLabel();
        labelReste.setHorizontalAlignment(SwingConstants.CENTER);
        labelReste.setPreferredSize(new Dimension(350, 40));
        panelDate.add(labelReste);

        // On presente la boite de Dialogue
       setVisible(true);
    }

    /**
     * Cherche la fenetre {@code Frame} ou {@code Dialog} contenant le composant.
     *
     * @param parent le parent composant {@code Component}
     * @return la fenetre trouvee, ou une nouvelle {@code JFrame} si aucune
     */
    private static Window getWindow(Component parent) {
        // Walks up the component tree to the nearest Frame or Dialog. With no such ancestor, a new
        // JFrame becomes the owner.
        if (parent == null) {
            return new JFrame();
        }
        if ((parent instanceof Frame) || (parent instanceof Dialog)) {
            return (Window) parent;
        }
        return getWindow(parent.getParent());
    }

    /**
     * Methode utilitaire statique
     *
     * @param parent le parent composant {@code Component}
     * @throws com.telvozo.basic.BasicException
     * @throws java.io.IOException
     */
    public static void showMessage(final Component parent) throws BasicException, IOException {
        final Window window = getWindow(parent);

        final JProgressionVidange myMsg;
        // getWindow returns only a Frame or a Dialog, so the else branch always receives a Dialog.
        if (window instanceof Frame) {
            myMsg = new JProgressionVidange((Frame) window, true);
        } else {
            myMsg = new JProgressionVidange((Dialog) window, true);
        }
        myMsg.setPreferredSize(new java.awt.Dimension(1000, 500));
        myMsg.setIconImage(ImageIO.read(myMsg.getClass().getClassLoader().
                getResourceAsStream("com/telvozo/images/favicon.png")));
        myMsg.init();
    }

    public static void afficheReste(int reste) {
        // Replaces the label text with the count of orders still to delete, for example "commande
        // à supprimer : 42".
        labelReste.setText("commande à supprimer : " + reste);
    }

    public static void disposeDialog() {
        // The label's window ancestor is the dialog itself, so this closes it and lets the blocked
        // showMessage return.
        javax.swing.SwingUtilities.getWindowAncestor(labelReste).dispose();
    }

    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        panelDate = new JPanel();

        jLabel1.setText("jLabel1");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setType(java.awt.Window.Type.POPUP);

        jLabel2.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("En cours de PURGE ...");
        jLabel2.setPreferredSize(new java.awt.Dimension(34, 40));
        getContentPane().add(jLabel2, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(panelDate, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(422, 157));
        setLocationRelativeTo(null);
    }
}

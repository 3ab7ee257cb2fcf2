/*
 * Shows a summary of the register being closed and carries out the close when the user confirms.
 * `init` looks up the data-logic beans and builds the logout action, so it must run before
 * `activate`. `activate` can start an inactivity listener and then calls `load`. `load` fetches
 * the register for `AppLocal.token`, marks it closed on the object, loads the payments made since
 * it was opened, and rebuilds the scrollable summary rows. The confirm button gathers sales
 * figures, closes the register through `dlSales` and prints two reports while a progress dialog is
 * shown, then closes the app view. Any failure shows an error notification instead.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.beans.JFlowPanel;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.dao.DataLogicStats;
import com.telvozo.dao.DataLogicSystem;
import com.telvozo.data.gui.CustomJButton;
import com.telvozo.format.Formats;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.panels.PaymentsModel;
import com.telvozo.pos.printer.Decreaser;
import com.telvozo.pos.printer.PrinterHelper;
import com.telvozo.pos.ticket.CaisseInfo;
import com.telvozo.pos.ticket.MarqueNFC;
import com.telvozo.pos.ticket.PaymentLine;
import com.telvozo.pos.ticket.TaxLineInfo;
import com.telvozo.pos.ticket.TaxeLine;
import com.telvozo.pos.ticket.UserCaisseInfo;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.InactivityListener;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class JPanelFermeture extends javax.swing.JPanel implements JPanelView, BeanFactoryApp {

    /**
     * Set in `init`; every data access and the final `closeAppView` go through it.
     */
    protected AppView m_App;
    protected DataLogicSystem dlSystem;

    /**
     * Action handed to the inactivity listener; firing it ends the session.
     */
    private Action logout;
    private InactivityListener listener;
    /**
     * Inactivity timeout in milliseconds once `activate` has run; 0 means no listener is started.
     */
    private Integer delay = 0;
    private DataLogicSales dlSales;
    private DataLogicItems dlItems;
    /**
     * Filled by `load` and reused by the confirm handler for the summary print, so the handler
     * depends on a successful `load`.
     */
    private PaymentsModel m_PaymentsCaisse;
    /**
     * Register fetched by `load`; the same object, with its close fields set, is passed to the
     * close and print calls in the confirm handler.
     */
    private CaisseInfo caisse;

    /**
     * Pattern is day/month/year, a dash, then 24-hour hour:minute; it formats the opening date.
     */
    private SimpleDateFormat dateFormatterFull;

    private javax.swing.JLabel openByLabel;
    private javax.swing.JLabel dateLabel;
    private javax.swing.JPanel caPanel;
    private javax.swing.JLabel titleCA;
    private javax.swing.JLabel valCA;
    private javax.swing.JLabel titleTVA;
    private javax.swing.JLabel valTVA;
    private javax.swing.JPanel tvaPanel;
    private javax.swing.JLabel paymentLabel;
    private javax.swing.JLabel employeLabel;
    private javax.swing.JPanel fondPanel;
    private javax.swing.JLabel fondTitelLabel;
    private javax.swing.JLabel fondvalLabel;
    private CustomJButton valider;

    /**
     * Holds every summary row; it is emptied and refilled on each `load`.
     */
    private JFlowPanel panelClose;
    JScrollPane scroll;

    private DataLogicStats dlStats;

    /**
     * `initComponents` runs first: it sets the `BorderLayout` and puts the button at `PAGE_END`,
     * so the scroll pane added below takes `CENTER`.
     */
    public JPanelFermeture() {
        initComponents();

        // panneau defilant contenant le resume de fermeture
        panelClose = new JFlowPanel();
        scroll = new JScrollPane(panelClose);
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        // Only the preferred width (25) matters for a vertical bar; the height is stretched to the
        // viewport.
        scroll.getVerticalScrollBar().setPreferredSize(new Dimension(25, 35));

        panelClose.setAlignmentY(JPanel.CENTER_ALIGNMENT);

        add(scroll, BorderLayout.CENTER);

    }

  

    @Override
    public void init(AppView app) throws BeanFactoryException {

        m_App = app;
        // Beans are looked up by fully qualified class-name strings, and each cast fails at
        // runtime if the bean has another type.
        dlSystem = (DataLogicSystem) m_App.getBean("com.telvozo.dao.DataLogicSystem");
        dlSales = (DataLogicSales) m_App.getBean("com.telvozo.dao.DataLogicSales");
        dlItems = (DataLogicItems) m_App.getBean("com.telvozo.dao.DataLogicItems");
        // The sales logic is given the items logic before any sales call on this panel.
        dlSales.setDlItems(dlItems);
        dlStats = (DataLogicStats) m_App.getBean("com.telvozo.dao.DataLogicStats");

        dateFormatterFull = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
        // deconnexion automatique : ferme la session
        logout = new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Same end as a successful close: the whole app view is closed.
                m_App.closeAppView();
            }
        };
    }

    @Override
    public Object getBean() {
        return this;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void activate() throws BasicException {

        // iniciamos el inactivity listener
        String autoLogoff = m_App.getProperties().getProperty("till.autoLogoff");
        // Only the exact lowercase value "true" enables auto logoff.
        if (autoLogoff != null && autoLogoff.equals("true")) {

            try {
                // A missing `till.autotimer` gives `parseInt(null)`, which also throws
                // `NumberFormatException`, so both a missing and a malformed value fall back to 0.
                delay = Integer.parseInt(m_App.getProperties().getProperty("till.autotimer"));

            } catch (NumberFormatException e) {
                delay = 0;
            }

            // Seconds to milliseconds, for example 30 becomes 30000.
            delay = delay * 1000; //milliseconds
        }
        // If auto logoff is not enabled, `delay` keeps its current value, which starts at 0, so no
        // listener is created.
        if (delay != 0) {
            listener = new InactivityListener(logout, delay);
            listener.start();
        }

        // Runs on every activation, so the summary reflects the data at the moment the panel is
        // shown.
        load();
    }

    @Override
    public boolean deactivate() {

        // Leaving the panel is never blocked.
        return true;
    }

    // Cette methode charge les Contenu dans Le Panel Fermeture.
    public void load() {

        // Each row's preferred width is set to the full screen width so it spans the panel.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = (int) screenSize.getWidth();

        // nettoyer le paneFermeture
        panelClose.removeAll();
        //charger le constat de caisse
        try {
            // On failure a notification is shown and the method returns, leaving the panel empty
            // and `caisse` as it was before.
            caisse = dlSales.getCaisse(AppLocal.token);
        } catch (BasicException ex) {
            new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "une erreur est servenu.", 1500, NPosition.CENTER);
            return;
        }
        //changer l'etat de la caisse a close
        caisse.setOuverte(false);
        caisse.setDateClose(new Date());
        caisse.setUser_close(m_App.getAppUserView().getUser().getUserInfo());

        // charger les donnees de caisses
        try {
            // Figures cover everything since the register's opening date.
            m_PaymentsCaisse = PaymentsModel.loadBydateOpen(m_App, caisse.getDateOpen());
        } catch (BasicException ex) {
            new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "une erreur est servenu.", 1500, NPosition.CENTER);
            return;
        }

        openByLabel = new javax.swing.JLabel();
        // - OuvertPar
        openByLabel.setHorizontalAlignment(SwingConstants.CENTER);
        openByLabel.setFont(new Font("Arial", Font.BOLD, 20));
        // Assumes the register has an opening user; a null one would throw here.
        openByLabel.setText("Ouverture par " + caisse.getUser_open().getName());
        openByLabel.setPreferredSize(new Dimension(width, 50));
        panelClose.add(openByLabel);

        // - Date
        dateLabel = new javax.swing.JLabel();
        dateLabel.setHorizontalAlignment(SwingConstants.CENTER);
        dateLabel.setFont(new Font("Arial", Font.PLAIN, 20));
        dateLabel.setText("Le " + dateFormatterFull.format(caisse.getDateOpen()));
        dateLabel.setPreferredSize(new Dimension(width, 30));
        panelClose.add(dateLabel);
        //Titre CA 
        caPanel = new javax.swing.JPanel();
        caPanel.setLayout(new GridLayout());
        caPanel.setPreferredSize(new Dimension(width, 30));

        titleCA = new javax.swing.JLabel();
        titleCA.setHorizontalAlignment(SwingConstants.RIGHT);
        titleCA.setText("CA total:      ");
        titleCA.setForeground(new java.awt.Color(52, 152, 219));

        valCA = new javax.swing.JLabel();
        valCA.setHorizontalAlignment(SwingConstants.LEFT);
        valCA.setText("      " + m_PaymentsCaisse.printPaymentsTotal());

        caPanel.add(titleCA);
        caPanel.add(valCA);
        panelClose.add(caPanel);

        //Titre TVA 
        tvaPanel = new javax.swing.JPanel();
        tvaPanel.setLayout(new GridLayout());
        tvaPanel.setPreferredSize(new Dimension(width, 30));

        titleTVA = new javax.swing.JLabel();
        titleTVA.setHorizontalAlignment(SwingConstants.RIGHT);
        titleTVA.setText("TVA à reverser:      ");
        titleTVA.setForeground(new java.awt.Color(52, 152, 219));

        // Left blank here because its total is only known after the per-rate loop below.
        valTVA = new javax.swing.JLabel();
        valTVA.setHorizontalAlignment(SwingConstants.LEFT);

        tvaPanel.add(titleTVA);
        tvaPanel.add(valTVA);

        this.panelClose.add(tvaPanel);

        //les tax a revesrse
        double totalTax = 0;
        // One row per tax line, added below the total row; an empty list leaves the total at 0.
        for (TaxLineInfo saleLine : m_PaymentsCaisse.getSaleLines()) {

            JPanel panelTVA = new JPanel();
            panelTVA.setLayout(new GridLayout());
            panelTVA.setPreferredSize(new Dimension(width, 30));

            JLabel labelTitleTVA = new JLabel();
            labelTitleTVA.setHorizontalAlignment(SwingConstants.RIGHT);
            labelTitleTVA.setForeground(new java.awt.Color(52, 152, 219));

            JLabel labelvalTVA = new JLabel();
            labelvalTVA.setHorizontalAlignment(SwingConstants.LEFT);

            labelTitleTVA.setText("TVA " + saleLine.getName() + ":       ");
            labelvalTVA.setText("      " + saleLine.printAmount());

            panelTVA.add(labelTitleTVA);
            panelTVA.add(labelvalTVA);

            this.panelClose.add(panelTVA);
            totalTax = totalTax + saleLine.getAmount();

        }
        // The header row was added before the loop; updating its label's text afterwards is enough
        // to show the sum.
        valTVA.setText("      " + Formats.CURRENCY.formatValue(totalTax));

        // CA par mode de paiement
        paymentLabel = new javax.swing.JLabel();
        paymentLabel.setHorizontalAlignment(SwingConstants.CENTER);
        paymentLabel.setFont(new Font("Arial", Font.PLAIN, 20));
        Font fontPayment = paymentLabel.getFont();
        // Raw `Map` from the font's attributes; adding `UNDERLINE_ON` and deriving a new font
        // gives the same font underlined.
        Map attributesPayment = fontPayment.getAttributes();
        attributesPayment.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        paymentLabel.setFont(fontPayment.deriveFont(attributesPayment));
        paymentLabel.setText("CA par mode de paiement");
        paymentLabel.setPreferredSize(new Dimension(width, 30));
        panelClose.add(paymentLabel);

        // les cas de ventes par carte en peses cach ect
        for (PaymentsModel.PaymentsLine paymentLine : m_PaymentsCaisse.getPaymentLines()) {

            JPanel panelPayment = new JPanel();
            panelPayment.setLayout(new GridLayout());
            panelPayment.setPreferredSize(new Dimension(width, 30));

            JLabel labelTitlePayment = new JLabel();

            labelTitlePayment.setForeground(new java.awt.Color(52, 152, 219));
            labelTitlePayment.setHorizontalAlignment(SwingConstants.RIGHT);

            JLabel labelPayment = new JLabel();
            labelPayment.setHorizontalAlignment(SwingConstants.LEFT);

            labelTitlePayment.setText(paymentLine.printType() + ":      ");
            labelPayment.setText("      " + paymentLine.printValue());

            panelPayment.add(labelTitlePayment);
            panelPayment.add(labelPayment);
            this.panelClose.add(panelPayment);

        }
        // ChiffreAffaire de chaque user/user
        // CA par employé
        employeLabel = new javax.swing.JLabel();
        employeLabel.setFont(new Font("Arial", Font.PLAIN, 20));
        employeLabel.setText("CA par employé");
        Font font = employeLabel.getFont();
        Map attributes = font.getAttributes();
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        employeLabel.setFont(font.deriveFont(attributes));
        employeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        employeLabel.setPreferredSize(new Dimension(width, 30));
        panelClose.add(employeLabel);

        // One row per user who took sales in this register, with that user's total.
        for (UserCaisseInfo user : m_PaymentsCaisse.getM_users()) {
            JPanel panelEmploye = new JPanel();
            panelEmploye.setLayout(new GridLayout());
            panelEmploye.setPreferredSize(new Dimension(width, 30));

            JLabel labelTitleEmploye = new JLabel();
            labelTitleEmploye.setForeground(new java.awt.Color(52, 152, 219));

            labelTitleEmploye.setHorizontalAlignment(SwingConstants.RIGHT);

            JLabel labelEmploye = new JLabel();
            labelEmploye.setHorizontalAlignment(SwingConstants.LEFT);

            labelTitleEmploye.setText(user.getName() + ":      ");
            labelEmploye.setText("      " + user.printTotal());

            panelEmploye.add(labelTitleEmploye);
            panelEmploye.add(labelEmploye);
            this.panelClose.add(panelEmploye);

        }
        // Fond de caisse
        fondPanel = new javax.swing.JPanel();
        fondPanel.setLayout(new GridLayout());
        fondPanel.setPreferredSize(new Dimension(width, 30));

        fondTitelLabel = new javax.swing.JLabel();
        fondTitelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // HTML lets the title wrap onto two lines inside the single grid cell.
        fondTitelLabel.setText("<html>Fond de caisse    <br>à la fermeture:     <br></html>");

        fondvalLabel = new javax.swing.JLabel();
        fondvalLabel.setHorizontalAlignment(SwingConstants.LEFT);
        fondvalLabel.setText("      " + caisse.printFondCaisse());

        fondPanel.add(fondTitelLabel);
        fondPanel.add(fondvalLabel);

        panelClose.add(fondPanel);

        //reafficher le panel
        panelClose.revalidate();
        panelClose.repaint();
    }

    @Override
    public String getTitle() {

        return "Fermeture de la caisse";
    }

    private void initComponents() {

        // The confirm button is the only component created here; all summary rows are built in
        // `load`.
        jValider = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        jValider.setBackground(new java.awt.Color(101, 198, 187));
        jValider.setText("Valider Fermeture");
        jValider.setBorderPainted(false);
        jValider.setFocusPainted(false);
        jValider.setPreferredSize(new java.awt.Dimension(73, 30));
        jValider.setRequestFocusEnabled(false);
        // The anonymous listener only forwards to `jValiderActionPerformed`.
        jValider.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jValiderActionPerformed(evt);
            }
        });
        add(jValider, java.awt.BorderLayout.PAGE_END);
    }

    private void jValiderActionPerformed(java.awt.event.ActionEvent evt) {
        // Created outside the try so that both catch blocks can dispose of it.
        final JDialog frame = new JDialog();
        try {
            //fermuture de caisse
            int MAX = 100;
            int currentValue = 0;
            frame.setLocationRelativeTo(null);
            frame.setUndecorated(true);

            JProgressBar pb = new JProgressBar();
            pb.setMinimum(0);
            pb.setMaximum(MAX);
            pb.setStringPainted(true);
            pb.setBackground(Color.GREEN);
            frame.setLayout(new FlowLayout());
            frame.setAlwaysOnTop(true);
            frame.getContentPane().add(pb);

            pb.setSize(400, 300);
            frame.pack();
            // A non-modal `JDialog`, so `setVisible` returns at once and the close work continues
            // on this thread.
            frame.setVisible(true);
            pb.setValue(currentValue);
            // Fetched up front because only the final close report uses it.
            MarqueNFC marqueNF = dlSales.getMarqueNF();
            // taxes de la facture
            List<TaxeLine> alltaxlines = new ArrayList<>();
            // calcul du chiffre d'affaire
            pb.setValue(8);
            pb.setString("calcul du chiffre d'affaires ...");
            
            // Figures for the close report are all read before the register is closed: net
            // turnover, per-user totals, payments, both tax lists, cancelled amount and order
            // count.
            double caNet = dlSales.getCA();

            // Now get CA by handed User
            java.util.List<UserCaisseInfo> users = dlSales.getCAbyUser();
            List<PaymentLine> payments = dlSales.loadPayment();
            // taxe par date de la caisse opene actuellement
            alltaxlines.addAll(dlSales.getTaxeByDate());
            alltaxlines.addAll(dlSales.getTaxeDiversByDate());

            // Cash canceled
            double caCanceled =dlSales.getCACanceled();
           Integer m_iSales = dlSales.getNbOrder();
             pb.setValue(28);
            pb.setString("Traitement de fond de caisse ...");
            // Writes a journal event with the current user's id and the current time in
            // milliseconds.
            Journal.writeToJET(new Event(170, "Traitement de fond de caisse", m_App.getAppUserView().getUser().getId(), "fon de caisse", new Date().getTime(), ""));
            pb.setValue(38);
            pb.setString("Fermiture de caisse ...");
            // Persists the close, using the register object whose open flag, close date and
            // closing user were set in `load`.
            dlSales.closeCaisseWithoutCloture(caisse, null, "j", null, m_App.getAppUserView().getUser().getId());

            // on imprime constate de caisse
            PrinterHelper printer = new PrinterHelper();
            // Uses the `m_PaymentsCaisse` and `caisse` prepared by `load`.
            printer.printSummary(m_PaymentsCaisse, caisse);

            // A fresh helper is used for the second report.
            printer = new PrinterHelper();
            pb.setValue(78);
            pb.setString("Preparation des Rapports financiers ...");
            Decreaser.getInstance(dlSales, "","Rapport fermeture",0);

            // The figures gathered before the close are passed here, with 0 as the fourth
            // argument.
            printer.printCloseCaisse(m_iSales, caNet, caCanceled, 0, payments, alltaxlines, users, caisse, marqueNF);

            pb.setValue(MAX);
            pb.setString("Fin de Fermiture ...");
             
           // The dialog is disposed only after both prints have returned.
           frame.dispose();
          
           
        } catch (BasicException ex) {
            LogToFile.log("sever", null, ex);
            // la caisse reste ouverte et la session aussi
            frame.dispose();
            // The method returns so the session and this view stay open after an error.
            new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "une erreur est servenu.", 1500, NPosition.CENTER);
            return;
        } catch (IOException ex) {
            LogToFile.log("sever", null, ex);
            frame.dispose();
            new NotifyWindow(new JFrame(), NotifyType.ERROR_NOTIFICATION, "une erreur est servenu.", 1500, NPosition.CENTER);
            return;
        }
        // fermuture de session
        m_App.closeAppView();
    }
    // Variables declaration - do not modify                     

    private javax.swing.JButton jValider;
}

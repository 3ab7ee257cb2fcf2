/*
 * Starts the whole application through JRootFrame.main against a fresh H2 database with seeded
 * sales, then checks the closing screen's labels, the printed documents on standard output, the
 * database row and the JET file after validation, behaviour when tables are missing, and the
 * automatic logoff timer. demarrer writes telvozo.properties in the working directory, so the
 * tests share that file and jet.txt.
 */
package com.telvozo.pos.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvozo.format.Formats;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * La fermeture de caisse, par le vrai demarrage, sur une base dans un dossier temporaire sous target/.
 */
class JPanelFermetureTest {

    // caisse ouverte il y a une heure ; un ticket d'avant l'ouverture, un ticket annule, une ligne divers
    private static final String VENTES = """
            INSERT INTO PEOPLE VALUES ('p', 'Paul');
            INSERT INTO CAISSE (TOKEN, OUVERTE, DATEOPEN, USER_OPEN, FONDCAISSE) VALUES ('t1', TRUE, DATEADD(HOUR, -1, LOCALTIMESTAMP), '0', 100);
            INSERT INTO TICKETS VALUES (1, DATEADD(HOUR, -2, LOCALTIMESTAMP), 'p', 1000, FALSE), (2, LOCALTIMESTAMP, '0', 22, FALSE),
                (3, LOCALTIMESTAMP, 'p', 60, FALSE), (4, LOCALTIMESTAMP, 'p', 12, FALSE), (5, LOCALTIMESTAMP, '0', 500, TRUE);
            INSERT INTO PAYMENTS VALUES (1, 'Espèces', 1000), (2, 'Espèces', 22), (3, 'Carte', 60), (4, 'Espèces', 12), (5, 'Espèces', 500);
            INSERT INTO TAXLINES VALUES (1, '20%', 166.67, FALSE), (2, '10%', 2, FALSE), (3, '20%', 10, FALSE), (4, '20%', 2, TRUE), (5, '20%', 83.33, FALSE);
            INSERT INTO MARQUENF VALUES ('Marque NF525');
            """;

    /**
     * Database URL of the last demarrer call, reused by sql and by the checks after validation.
     */
    private String url;

    @Test
    void resumeDeFermeture() throws Exception {
        JRootFrame frame = demarrer(VENTES, "");
        String textes = String.join("|", textes(frame));
        // Expected from VENTES: 94 = 22 + 60 + 12, the older ticket and the cancelled one being
        // left out; tax 14 = 2 + 10 + the divers 2; cash 34 = 22 + 12; Paul 72 = 60 + 12; float
        // 100. Labels are joined with '|', so each pair checks a label and the one after it.
        for (String attendu : new String[]{"Ouverture par Administrateur", "CA total:|" + eur(94), "TVA à reverser:|" + eur(14),
            "TVA 10%:|" + eur(2), "TVA 20%:|" + eur(12), "Carte:|" + eur(60), "Espèces:|" + eur(34),
            "Administrateur:|" + eur(22), "Paul:|" + eur(72), "la fermeture:     <br></html>|" + eur(100)}) {
            assertTrue(textes.contains(attendu), attendu + " dans " + textes);
        }
        frame.closeAppView();
    }

    @Test
    void validerFermeture() throws Exception {
        JRootFrame frame = demarrer(VENTES, "");
        ByteArrayOutputStream sortie = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Printing goes to System.out, so it is captured here and restored in finally even if the
        // click fails.
        System.setOut(new PrintStream(sortie, true, StandardCharsets.UTF_8));
        try {
            // invokeAndWait runs the click on the event dispatch thread and waits for it to
            // finish.
            SwingUtilities.invokeAndWait(() -> bouton(frame, "Valider Fermeture").doClick());
        } finally {
            System.setOut(out);
        }
        assertFalse(frame.isDisplayable());
        // The CAISSE row is the one VENTES inserted: now closed, with a close date and till.user
        // '0' as closer.
        try (Connection con = DriverManager.getConnection(url);
                ResultSet rs = con.createStatement().executeQuery("SELECT OUVERTE, DATECLOSE, USER_CLOSE FROM CAISSE")) {
            rs.next();
            assertFalse(rs.getBoolean(1));
            assertTrue(rs.getTimestamp(2) != null);
            assertEquals("0", rs.getString(3));
        }
        List<String> jet = Files.readAllLines(Paths.get("jet.txt"));
        // Validation must append event 170 by user '0' as the last JET line.
        assertTrue(jet.get(jet.size() - 1).startsWith("170;Traitement de fond de caisse;0;"));
        String imprime = sortie.toString(StandardCharsets.UTF_8);
        // Here taxes print without divers (20% = 10) and divers apart (2), while the summary's 20%
        // line was 12; CA annulé is the cancelled 500.
        String[][] lignes = {{"Constat de caisse", "========"}, {"CA total:", eur(94)}, {"Fond de caisse:", eur(100)},
            {"Rapport fermeture", "========"}, {"Nombre de commandes:", "3"}, {"CA net:", eur(94)}, {"CA annulé:", eur(500)},
            {"TVA 20%:", eur(10)}, {"TVA 20% divers:", eur(2)}, {"Paul:", eur(72)}, {"Marque NF525", ""}};
        for (String[] ligne : lignes) {
            // \Q and \E quote the texts, spaces may separate them, \R requires a line end after
            // the value, and (?s) lets .* cross lines.
            assertTrue(imprime.matches("(?s).*\\Q" + ligne[0] + "\\E *\\Q" + ligne[1] + "\\E\\R.*"), ligne[0] + " dans " + imprime);
        }
    }

    @Test
    void erreursDeLaBase() throws Exception {
        JRootFrame frame = demarrer(VENTES, "");
        // With MARQUENF gone the validation hits a database error: the frame stays open and no
        // dialog is left showing.
        sql("DROP TABLE MARQUENF");
        SwingUtilities.invokeAndWait(() -> bouton(frame, "Valider Fermeture").doClick());
        assertTrue(frame.isDisplayable());
        assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing()));
        // premiere activation sans paiements, puis sans caisse
        for (String table : new String[]{"PAYMENTS", "CAISSE"}) {
            // Dropped one after another, so the second activation runs without both PAYMENTS and
            // CAISSE; activate must return without throwing.
            sql("DROP TABLE " + table);
            JPanelFermeture panel = new JPanelFermeture();
            panel.init(frame);
            panel.activate();
        }
        frame.closeAppView();
    }

    @Test
    void deconnexionAutomatique() throws Exception {
        // An empty VENTES leaves no caisse, so JRootFrame opens one; with a timer of 1 the frame
        // must close by itself within attendre's wait.
        JRootFrame frame = demarrer("", "till.autoLogoff=true\ntill.autotimer=1\n");
        attendre(() -> !frame.isDisplayable());
    }

    @Test
    void delaiNonNumerique() throws Exception {
        JRootFrame frame = demarrer("", "till.autoLogoff=true\ntill.autotimer=une\n");
        // No tickets: SUM gives NULL, read as 0, so the zero amount is shown; the non-numeric
        // delay must not close the frame.
        assertTrue(textes(frame).contains(eur(0)));
        Thread.sleep(1500);
        assertTrue(frame.isDisplayable());
        frame.closeAppView();
    }

    private JRootFrame demarrer(String ventes, String reglages) throws Exception {
        // A new directory per call keeps each test's database apart.
        Path dossier = Files.createTempDirectory(Paths.get(""), "base").toAbsolutePath();
        url = "jdbc:h2:" + dossier + "/telvozo";
        try (Connection con = DriverManager.getConnection(url)) {
            con.createStatement().execute("RUNSCRIPT FROM 'classpath:/com/telvozo/pos/scripts/telvozo.sql'");
            con.createStatement().execute(ventes);
        }
        Files.writeString(Paths.get("telvozo.properties"), "db.url=" + url + "\ntill.token=t1\ntill.user=0\n" + reglages);
        JRootFrame.main(new String[0]);
        // Earlier tests can leave frames alive, so the last displayable JRootFrame in
        // Frame.getFrames order is taken.
        return (JRootFrame) Arrays.stream(Frame.getFrames())
                .filter(f -> f instanceof JRootFrame && f.isDisplayable()).reduce((a, b) -> b).get();
    }

    private void sql(String sql) throws Exception {
        try (Connection con = DriverManager.getConnection(url)) {
            con.createStatement().execute(sql);
        }
    }

    private static String eur(double montant) {
        return Formats.CURRENCY.formatValue(montant);
    }

    private static List<String> textes(Container c) {
        List<String> textes = new ArrayList<>();
        for (Component x : c.getComponents()) {
            if (x instanceof JLabel) {
                textes.add(((JLabel) x).getText().trim());
            }
            // Casting every child to Container holds for Swing components, which all extend it.
            textes.addAll(textes((Container) x));
        }
        return textes;
    }

    private static AbstractButton bouton(Container c, String texte) {
        for (Component x : c.getComponents()) {
            // Depth-first: the first button with this exact text, searching inside a child before
            // its later siblings.
            AbstractButton b = x instanceof AbstractButton && texte.equals(((AbstractButton) x).getText())
                    ? (AbstractButton) x : bouton((Container) x, texte);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    static void attendre(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms, at most 100 times (about 5 seconds), then asserts so a timeout fails
        // the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}

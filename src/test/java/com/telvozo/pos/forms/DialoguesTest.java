/*
 * Exercises two Swing dialogs from a test thread, waiting with attendre until each is on screen
 * before checking its text and closing it.
 */
package com.telvozo.pos.forms;

import static com.telvozo.pos.forms.JPanelFermetureTest.attendre;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * Le dialogue de purge et l'ecran de traitement.
 */
class DialoguesTest {

    @Test
    void progressionDeLaPurge() throws Exception {
        // showMessage blocks until the dialog is disposed, so it runs on its own thread while the
        // test drives it.
        Thread purge = new Thread(() -> {
            try {
                JProgressionVidange.showMessage(null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        purge.start();
        attendre(() -> JProgressionVidange.labelReste != null && JProgressionVidange.labelReste.isShowing());
        // The label shows the remaining count, e.g. 3 gives 'commande à supprimer : 3'.
        JProgressionVidange.afficheReste(3);
        assertEquals("commande à supprimer : 3", JProgressionVidange.labelReste.getText());
        // Disposing lets showMessage return, so the thread must end within 5 seconds.
        JProgressionVidange.disposeDialog();
        purge.join(5000);
        assertFalse(purge.isAlive());
    }

    @Test
    void telaDeProcessamento() throws Exception {
        // iniciaTela returns a thread that shows the dialog; the dialog is then found among all
        // windows by its title.
        TelaDeProcessamento tela = TelaDeProcessamento.iniciaTela("Aguarde....", "isso é um teste");
        attendre(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog
                && "Aguarde....".equals(((JDialog) w).getTitle()) && w.isShowing()));
        JDialog dialog = (JDialog) Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof JDialog && "Aguarde....".equals(((JDialog) w).getTitle())).findFirst().get();
        assertEquals("isso é um teste", ((JLabel) dialog.getContentPane().getComponent(0)).getText().trim());
        tela.paraTela();
        tela.join(5000);
        assertFalse(tela.isAlive());
        // Stopping also disposes the dialog's owner window.
        assertFalse(dialog.getOwner().isDisplayable());
        // arretee aussitot : le dialogue ne s'ouvre pas apres coup
        TelaDeProcessamento breve = TelaDeProcessamento.iniciaTela("Breve", "");
        breve.paraTela();
        breve.join(5000);
        assertFalse(breve.isAlive());
    }
}

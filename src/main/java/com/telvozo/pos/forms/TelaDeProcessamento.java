/*
 * Shows a modal waiting dialog with a title, a message and an animated icon, and closes it on
 * request. iniciaTela builds the object and starts its thread. run builds and shows the dialog on
 * the Swing event thread, and paraTela closes it there. Because the dialog is modal, run stays
 * blocked until the dialog is closed.
 */
package com.telvozo.pos.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class TelaDeProcessamento extends Thread {

private String titulo;
private String mensagem;
private JDialog dialog;
/**
 * Read and written only on the event thread; if paraTela's task runs before run's task, the dialog
 * is never shown.
 */
private boolean parada;

            public  TelaDeProcessamento(String pTitulo, String pMensagem){
               
                this.titulo = pTitulo;
                this.mensagem = pMensagem;

                // Modal dialog with a hidden owner frame; paraTela disposes that frame, which also
                // disposes the dialog.
                dialog=new JDialog(new JFrame(), true);
            }

            public static TelaDeProcessamento iniciaTela(String pTitulo, String pMensagem){
                TelaDeProcessamento tela = new TelaDeProcessamento(pTitulo,pMensagem);
                tela.start();
                return tela;
            }

                public void run() {
                    //O metodo run é o que contem o processo que será executado em paralelo
                    //o diálogo só é tocado na thread do Swing, como em paraTela
                    try {
                        javax.swing.SwingUtilities.invokeAndWait(() -> {
                                dialog.setTitle(titulo);
                                dialog.getContentPane().setBackground(Color.WHITE);
                                dialog.setSize(new Dimension(300, 150));

                                dialog.getContentPane().setLayout(new BorderLayout());
                                ImageIcon ii=new ImageIcon(getClass().getResource("/imagens/4.gif"));
                                JLabel imageLabel = new JLabel();
                                imageLabel.setLocation(70, 0);
                                imageLabel.setText( "         " + mensagem );
                                imageLabel.setIcon(ii);
                                 dialog.getContentPane().add(imageLabel, BorderLayout.CENTER);
                                dialog.setLocationRelativeTo(null);
                                dialog.validate();
                                if (!parada) {
                                    // On a modal dialog this call blocks on the event thread while
                                    // still dispatching events, so paraTela's task can run and
                                    // close the dialog.
                                    dialog.setVisible(true);
                                }
                        });
                      } catch (Exception ex) {
                         // Errors from building the dialog or an interrupted wait are only
                         // printed.
                         ex.printStackTrace();
                      }
                }

                public void paraTela(){
                   // Returns at once; the close happens later on the event thread.
                   javax.swing.SwingUtilities.invokeLater(() -> {
                       parada = true;
                       dialog.getOwner().dispose();
                   });
                }

    public static void main(String[] args) {

         TelaDeProcessamento tela = TelaDeProcessamento.iniciaTela("Aguarde....", "isso é um teste");
        try {
            // Demo: the dialog stays up for about five seconds before closing.
            sleep(5000);
        } catch (Exception e) {
        }
        tela.paraTela();
       
    }
}

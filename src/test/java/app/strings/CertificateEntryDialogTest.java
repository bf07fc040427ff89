/*
 * Opens the certificate entry dialog on the event thread and presses its OK button with nothing
 * entered. It then polls the window list until a second dialog shows a JOptionPane, closes that
 * message and checks that the entry dialog is still showing. The closeWindows hook disposes every
 * window after each test.
 */
package app.strings;

import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The certificate entry dialog takes no certificate that the licence check does not
 * accept: OK says so and the dialog stays open.
 */
public class CertificateEntryDialogTest {

    @Test(timeout = 60000)
    public void okWithoutAnAcceptedCertificateKeepsTheDialogOpen() throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                CertificateEntryDialog.showCertificateDialog();
            }
        });
        final CertificateEntryDialog dialog = (CertificateEntryDialog) waitFor(CertificateEntryDialog.class);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.okButton.doClick();
            }
        });
        JDialog message = null;
        while (message == null) {
            Window window = waitFor(JDialog.class);
            // A JDialog whose first content component is not an option pane is skipped, and the
            // loop keeps polling until the message appears.
            if (window != dialog && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                message = (JDialog) window;
            }
        }
        message.dispose();
        assertTrue(dialog.isShowing());
    }

    private static Window waitFor(Class type) throws InterruptedException {
        while (true) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            // Scans the window array from its end. When a plain JDialog is wanted, the entry
            // dialog is passed over, since it is a JDialog too.
            for (int i = windows.length - 1; i >= 0; i--) {
                if (type.isInstance(windows[i]) && windows[i].isShowing()
                        && !(type == JDialog.class && windows[i] instanceof CertificateEntryDialog)) {
                    return windows[i];
                }
            }
        }
    }

    @After
    public void closeWindows() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
    }
}

/*
 * A modal dialog panel that shows a message and the current session token, and lets the user
 * either cancel or request a workstation certificate. showDialog is the only way in: it builds the
 * panel with the given project file and user name and wraps it in a modal JDialog owned by the
 * given component's window. It then blocks while the dialog is shown and disposes it afterwards.
 * The cancel and request buttons get listener objects that receive this panel. onCancel and
 * onRequest both hide the dialog, and onRequest then asks CertificateUtils for the certificate.
 */
package app.strings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class CertificateRequestDialog extends JPanel {
    private JDialog dialog;
    /**
     * Passed, together with userName, to CertificateUtils.requestWorkstationCertificate when the
     * user asks for a certificate.
     */
    ProjectFile workstation;
    String userName;

    GridBagLayout mainLayout = new GridBagLayout();
    JTextArea messageArea = new JTextArea();
    JPanel messagePanel = new JPanel();
    GridBagLayout messageLayout = new GridBagLayout();
    JLabel pathLabel = new JLabel();
    JTextField pathField = new JTextField();
    JButton infoButton = new JButton();
    JButton cancelButton = new JButton();
    JButton requestButton = new JButton();

    /**
     * Private, so instances come only from showDialog. A failure while building is printed and
     * swallowed, and the token is shown only if the layout was built without error.
     */
    private CertificateRequestDialog(ProjectFile workstation,
                                     String userName) {
        this.workstation = workstation;
        this.userName = userName;

        try {
            buildLayout();
            pathField.setText(CertificateUtils.getSessionToken());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the modal dialog and stores it in the dialog field, which onCancel and onRequest
     * later hide. The owner is the window that holds component. A Frame owner is used outside
     * debug mode; in debug mode, or for any window that is not a Frame, the window is cast to
     * Dialog. The panel goes into a BorderLayout content pane under a decoded constraint name.
     */
    private JDialog createDialog(Component component) {
        boolean debugMode = ApplicationContext.debugMode;
        String title = decodeChars("");
        Window window = SwingUtilities.windowForComponent(component);

        if (!debugMode && window instanceof Frame) {
            dialog = new JDialog((Frame) window, title, true);
        }
        else {
            dialog = new JDialog((Dialog) window, title, true);
        }

        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this, decodeChars(""));

        return dialog;
    }

    /**
     * On a modal dialog, show() blocks until a button handler hides the dialog, so dispose runs
     * only after the user has chosen.
     */
    public static void showDialog(Component component, ProjectFile workstation, String userName) {
        CertificateRequestDialog pane = new CertificateRequestDialog(workstation, userName);
        JDialog dialog = pane.createDialog(component);
        dialog.pack();
        dialog.setLocationRelativeTo(null); // to center
        dialog.show(); // show dialog
        dialog.dispose();
    }

    /**
     * Fixes the panel at 420 by 230 on a GridBagLayout. Row 0 is the etched message panel across
     * three columns. Column 2 stacks the info button in row 1, the cancel button in row 2 and the
     * request button in row 3. Row 2 also holds the path label and the path field, which stretches
     * sideways.
     */
    private void buildLayout() throws Exception {
        this.setLayout(mainLayout);
        messageArea.setMargin(new Insets(6, 6, 6, 6));
        messageArea.setBorder(null);
        messageArea.setText(decodeChars(""));
        messagePanel.setBorder(BorderFactory.createEtchedBorder());
        messagePanel.setLayout(messageLayout);
        infoButton.setToolTipText("");
        infoButton.setText(decodeChars(""));
        cancelButton.setText(decodeChars(""));
        cancelButton.addActionListener(new PanelBackListener(this));
        requestButton.setText(decodeChars(""));
        requestButton.addActionListener(new PanelNextListener(this));
        pathLabel.setText(decodeChars(""));
        this.setMinimumSize(new Dimension(420, 230));
        this.setPreferredSize(new Dimension(420, 230));
        // The field only displays the session token set in the constructor.
        pathField.setEditable(false);
        this.add(messagePanel,
                 new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(5, 10, 10, 10), 0, 0));
        messagePanel.add(messageArea,
                         new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(10, 5, 10, 5), 0, 0));
        this.add(infoButton,
                 new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(10, 10, 4, 10), 0, 0));
        this.add(pathLabel,
                 new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.NONE,
                                        new Insets(0, 10, 0, 5), 0, 0));
        this.add(pathField,
                 new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 2, 0, 4), 0, 0));
        this.add(cancelButton,
                 new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(2, 10, 4, 10), 0, 0));
        this.add(requestButton,
                 new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(2, 10, 4, 10), 0, 0));
    }

    /**
     * Hiding the modal dialog lets the blocking show in showDialog return, after which showDialog
     * disposes the dialog.
     */
    void onCancel(ActionEvent e) {
        dialog.setVisible(false);
    }

    /**
     * Hides the dialog before asking CertificateUtils to request a certificate for the stored
     * project file and user name.
     */
    void onRequest(ActionEvent e) {
        dialog.setVisible(false);
        CertificateUtils.requestWorkstationCertificate(workstation, userName);
    }

    /**
     * Uses the same position-keyed XOR as CertificatePage, but with keys 45, 34, 105, 113 and 23;
     * index 3, for example, uses 113. Running it twice returns the input.
     */
    private static String decodeChars(String obfStr) {
        char[] obfChars = obfStr.toCharArray();
        int len = obfChars.length;
        int xorBy, i = 0;
        // each char is XORed with a key cycling over five values
        while (i < len) {
            switch (i % 5) {
                case 0: xorBy = 45; break;
                case 1: xorBy = 34; break;
                case 2: xorBy = 105; break;
                case 3: xorBy = 113; break;
                default: xorBy = 23;
            }
            obfChars[i] ^= xorBy;
            i++;
        }
        return new String(obfChars);
    }
}

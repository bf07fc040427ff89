/*
 * Runs a modal dialog that lets the user pick a certificate file from a combo box or a file
 * browser and, in private mode, enter its password. showDialog builds the dialog, sets the mode,
 * fills the combo, applies any saved selection and blocks until the dialog is hidden. Selecting an
 * item in the combo rebuilds certificateFile, which onOk and validateInput then check before the
 * dialog may close with OK. A successful check writes request parameters into the shared options
 * map, and showDialog returns the file only when result is OK.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Prompts for a certificate file and, for a private certificate, its password.
 */
@SuppressWarnings({"serial"})
public class CertificateDialog extends JDialog {

	/** Decoded string table. */
	public static final String[] labels =
	{
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

    public static final int MODE_PUBLIC = 0;
    public static final int MODE_PRIVATE = 1;
    // Holds MODE_PUBLIC or MODE_PRIVATE as set by setMode, and decides in validateInput whether a
    // password is checked.
    int mode;
    // Starts as CANCEL_OPTION and becomes OK_OPTION only in onOk, so closing the window returns
    // null from showDialog.
    int result;
    // Map handed in by showDialog; validateInput passes it to addCertificateRequestParams once the
    // input is valid.
    Map options;
    // Rebuilt from the combo selection, or set directly by onBrowse; null until either happens.
    File certificateFile;
    String selectedName;

    JPanel mainPanel = new JPanel();
    GridBagLayout mainLayout = new GridBagLayout();
    JPanel messagePanel = new JPanel();
    ConfigTextArea messageArea = new ConfigTextArea();
    JLabel certificateLabel = new JLabel();
    JComboBox certificateCombo = new JComboBox();
    JButton browseButton = new JButton();
    JLabel passwordLabel = new JLabel();
    JPasswordField passwordField = new JPasswordField();
    JButton newButton = new JButton();
    JButton okButton = new JButton();
    JButton requestButton = new JButton();
    JButton cancelButton = new JButton();
    GridBagLayout messageLayout = new GridBagLayout();

    /**
     * Constructor.
     * @param owner the parent.
     */
    public CertificateDialog(Frame owner) {
        super(owner);
        try {
            jbInit();
            postInit();
            // Set after the components are built, so Cancel or closing the window yields the
            // default result.
            result = JOptionPane.CANCEL_OPTION;
            pack();
            setLocationRelativeTo(null);
        }
        catch (Exception ex) {
            // A failure while building components is only printed, so the dialog is still
            // returned, possibly incomplete.
            ex.printStackTrace();
        }
    }

    /**
     * Initialize post creation.
     */
    private void postInit() {
    }

    /**
     * Initialize the components.
     * @throws Exception on error.
     */
    private void jbInit() throws Exception {
        // Modal, so show() in showDialog blocks until onOk or onCancel hides the dialog.
        setModal(true);
        mainPanel.setLayout(mainLayout);
        messageArea.setPreferredSize(new Dimension(420, 140));
        messageArea.setMargin(new Insets(4, 2, 4, 2));
        messageArea.setOpaque(false);
        messageArea.setBorder(null);
        messageArea.setMinimumSize(new Dimension(420, 140));
        messageArea.setText("");
        messagePanel.setLayout(messageLayout);
        certificateLabel.setText(decode(""));
        browseButton.setText(decode(""));
        browseButton.addActionListener(new ActionForwarderOne(this));
        passwordLabel.setText(decode(""));
        newButton.setText(decode(""));
        okButton.setText(decode(""));
        okButton.addActionListener(new ActionForwarderTwo(this));
        requestButton.setText(decode(""));
        requestButton.addActionListener(new ActionForwarderThree(this));
        cancelButton.setText(decode(""));
        cancelButton.addActionListener(new CancelListener(this));
        certificateCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                certificateCombo_actionPerformed(e);
            }
        });
        messagePanel.setBorder(BorderFactory.createEtchedBorder());
        getContentPane().add(mainPanel, decode(""));
        // The message panel spans five grid columns across row 0, while every control below sits
        // in columns 2 to 4, with the buttons stacked down the rightmost column.
        mainPanel.add(messagePanel, new GridBagConstraints(0, 0, 5, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        messagePanel.add(messageArea, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        mainPanel.add(certificateLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 10, 2, 8), 0, 0));
        mainPanel.add(certificateCombo, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(browseButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(2, 8, 2, 10), 0, 0));
        mainPanel.add(passwordLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 2, 8), 0, 0));
        mainPanel.add(passwordField, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
        mainPanel.add(newButton, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(2, 8, 2, 10), 0, 0));
        mainPanel.add(okButton, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(2, 8, 2, 10), 0, 0));
        mainPanel.add(requestButton, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(2, 8, 10, 10), 0, 0));
        // Cancel shares row 4 with the request button, one column to its left.
        mainPanel.add(cancelButton, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    }

    /**
     * Sets the current mode.
     * @param mode the mode.
     */
    void setMode(int mode) {
        this.mode = mode;
        // The two branches are exclusive, and any other value changes only the stored mode,
        // leaving the password field as it was.
        if (mode == MODE_PUBLIC) {
            messageArea.setText(decode(""));
            setTitle(decode(""));
            // Public mode hides the password controls, because validateInput asks for a password
            // only in private mode.
            passwordField.setVisible(false);
            passwordLabel.setVisible(false);
        }
        if (mode == MODE_PRIVATE) {
            messageArea.setText(decode(""));
            setTitle(decode(""));
            passwordField.setVisible(true);
            passwordLabel.setVisible(true);
        }
    }

    /**
     * Load certificates into the combo box.
     */
    protected void loadCertificates() {
        String[] names = CertificateUtils.listCertificateFiles();
        // The combo is rebuilt from the current file list each time, which drops the previous
        // selection.
        certificateCombo.setModel(new DefaultComboBoxModel(names));
    }

    /**
     * Loads options into the form.
     * @param map the name-value map.
     */
    void loadOptions(Map map) {
        if (map != null) {
            // An empty stored name counts as absent, so the combo keeps whatever the new model
            // selected by default.
            selectedName = (String)map.get(decode(""));
            if ("".equals(selectedName)) {
                selectedName = null;
            }
            if (selectedName != null) {
                // Only a name already in the model can be selected, which is why showDialog loads
                // the certificates before the options.
                certificateCombo.setSelectedItem(selectedName);
            }
        }
    }

    /**
     * Shows the dialog.
     * @param owner the parent.
     * @param mode the mode.
     * @param map the name-value map.
     * @return the certificate file, if one is selected.
     */
    public static File showDialog(Frame owner, int mode, Map map) {
        CertificateDialog dialog = new CertificateDialog(owner);
        // Options must be set before the dialog is shown, because validateInput writes into this
        // map during onOk.
        dialog.options = map;
        dialog.setMode(mode);
        dialog.loadCertificates();
        dialog.loadOptions(map);
        dialog.pack();
        // Blocks here while the modal dialog is open, and dispose runs only after onOk or onCancel
        // hides it.
        dialog.show();
        dialog.dispose();
        // Returns the file only after a validated OK, and null for Cancel or a closed window.
        if (dialog.result == JOptionPane.OK_OPTION) {
            return dialog.certificateFile;
        }
        return null;
    }

    /**
     * Validate the input.
     * @return true if good input, false if not.
     */
    boolean validateInput() {
        // The checks run in order (no file, unreadable, not loadable, then the password), and each
        // failure shows a message, moves focus and keeps the dialog open.
        if (certificateFile == null) {
            JOptionPane.showMessageDialog(this, decode(""), StudioApplication.getTitle(),
                JOptionPane.ERROR_MESSAGE);
            certificateCombo.requestFocus();
            return false;
        }
        if (!certificateFile.canRead()) {
            JOptionPane.showMessageDialog(this, decode(""), StudioApplication.getTitle(),
                JOptionPane.ERROR_MESSAGE);
            certificateCombo.requestFocus();
            return false;
        }
        ProjectFile certificate = null;
        try {
            certificate = new ProjectFile(certificateFile);
            certificate.ensureLoaded();
            if (!certificate.isLoaded()) {
                // Turns a file that loads without error but reports not loaded into the same
                // failure path as a thrown exception.
                throw new Exception();
            }
        }
        catch (Exception ex) {
            JOptionPane.showMessageDialog(this, decode(""), StudioApplication.getTitle(),
                JOptionPane.ERROR_MESSAGE);
            certificateCombo.requestFocus();
            return false;
        }
        String password = null;
        if (mode == MODE_PRIVATE) {
            password = new String(passwordField.getPassword());
            // A password of only whitespace counts as empty, and the field is cleared before the
            // message.
            if (password.trim().length() == 0) {
                passwordField.setText("");
                JOptionPane.showMessageDialog(this, decode(""), StudioApplication.getTitle(),
                    JOptionPane.ERROR_MESSAGE);
                passwordField.requestFocus();
                return false;
            }
            if (!certificate.isAllowed(password)) {
                JOptionPane.showMessageDialog(this, decode(""), StudioApplication.getTitle(),
                    JOptionPane.ERROR_MESSAGE);
                passwordField.requestFocus();
                return false;
            }
        }
        // In public mode the password passed here stays null.
        CertificateUtils.addCertificateRequestParams(options, certificate, password);
        return true;
    }

    /**
     * Browse for a certificate.
     * @param event the event.
     */
    void onBrowse(ActionEvent event) {
        File file = CertificateUtils.browseCertificate(this, certificateCombo);
        // A null from the browser leaves the current file and list unchanged.
        if (file != null) {
            certificateFile = file;
            // The list is reloaded before selecting by name, because a non-editable combo ignores
            // an item that is not in its model.
            loadCertificates();
            certificateCombo.setSelectedItem(file.getName());
        }
    }

    /**
     * Handle the OK click.
     * @param event the event.
     */
    void onOk(ActionEvent event) {
        // A chosen file that no longer exists only beeps, with no message, while a null file falls
        // through so validateInput can explain it.
        if (certificateFile != null && !certificateFile.exists()) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        // Set before validation, but the dialog hides only when validateInput succeeds, so a
        // failed check leaves it open for another try.
        result = JOptionPane.OK_OPTION;
        if (validateInput()) {
            setVisible(false);
        }
    }

    /**
     * Request certificate.
     * @param event the event.
     */
    void onRequest(ActionEvent event) {
        // The request does not change this dialog's state or close it.
        CertificateUtils.requestCertificate();
    }

    /**
     * Set the certificate.
     * @param e the event.
     */
    void certificateCombo_actionPerformed(ActionEvent e) {
        String text = (String)certificateCombo.getSelectedItem();
        if (text == null) {
            // A null selection becomes an empty name, so the file below resolves to the
            // certificate directory itself rather than failing with a null child.
            text = "";
        }
        // Called on every combo action, so the file always follows the latest selection,
        // overwriting one set by onBrowse.
        certificateFile = new File(CertificateUtils.getCertificatePath(), text);
    }

    /**
     * Handle cancel.
     * @param e the event.
     */
    void onCancel(ActionEvent e) {
        // Leaves result unchanged, so after a plain cancel showDialog returns null.
        setVisible(false);
    }

    /**
     * Decodes a string obfuscated with a rotating five-value XOR key.
     * @param s the encoded string.
     * @return the decoded string.
     */
    private static String decode(String s) {
        // Works on a copy of the characters and XORs each one with a key chosen by its position
        // modulo 5. For example, index 0 uses 39, index 7 (7 % 5 = 2) uses 7, and index 5 starts
        // over at 39. Applying it twice returns the input, and an empty input gives an empty
        // string.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}

/*
 * A Swing panel collects a user name plus either a password or a private key file with its
 * passphrase, with a second secret field that must match the first. loadIdentity fills the panel
 * from a stored Identity2, putting marker values in the secret and key file fields. The getters
 * return null while those markers are still present, so callers can tell an untouched stored value
 * from a new entry. validateAndSave checks that the two secret fields match and, in key mode,
 * loads the key with the typed passphrase. Edit handlers and radio switches set the shared
 * modified flag.
 */
package com.alvino.monitor.config;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.monitor.AppContext;
import com.alvino.monitor.IconLoader2;
import com.alvino.sentinel.identities.Identity2;
import com.alvino.shell.ssh.CryptoUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Layout and labels are built once in the constructor; the radio buttons pick which fields
 * updateFieldVisibility shows.
 */
public class CredentialsPanel extends JPanel
{
    /**
     * Marker values: PLACEHOLDER_SECRET fills the password field and STORED_KEY_FILE fills the key
     * file field for a loaded identity; comparing against them is how the getters detect unchanged
     * stored data.
     */
    public static final String PLACEHOLDER_SECRET = decodeString(xorChars(""));
    public static final String STORED_KEY_FILE = decodeString(xorChars(""));
    public static final String HEADER_TEXT = decodeString(xorChars(""));
    /**
     * Label and message texts, looked up by index across the class; assigned in the static block
     * at the end of the class, which runs before any instance is built.
     */
    private static String[] stringTable;

    // First step of decoding the obfuscated string constants.
    private static char[] xorChars(final String input) {
        // toCharArray returns a new array, so the in-place edits below never touch the input
        // string; only a one-character input is altered, while empty and longer inputs come back
        // as they were.
        final char[] chars = input.toCharArray();
        char[] chars2 = chars;
        if (chars2.length < 2) {
            if (chars2.length == 0) {
                return chars;
            }
            chars2[0] = (char)(chars2[0] ^ '\u006c');
        }
        return chars;
    }
    
    // Second step of decoding: XOR every character with a rotating five-value key.
    private static String decodeString(final char[] arr) {
        // The key cycles by index modulo five; for example, index 7 gives 7 % 5 = 2 and is XORed
        // with '}', and index 10 wraps back to the first value.
        for (int a = 0; a < arr.length; a++) {
            switch (a % 5) {
                case 0: {
                    arr[a] = (char)(arr[a] ^ '\u0019');
                    break;
                }
                case 1: {
                    arr[a] = (char)(arr[a] ^ ':');
                    break;
                }
                case 2: {
                    arr[a] = (char)(arr[a] ^ '}');
                    break;
                }
                case 3: {
                    arr[a] = (char)(arr[a] ^ 'Q');
                    break;
                }
                default: {
                    arr[a] = (char)(arr[a] ^ 'l');
                    break;
                }
            }
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(arr).intern();
    }

    /**
     * Static fields initialize in textual order, so this icon is loaded after the three constants
     * above and before stringTable is filled.
     */
    private static final Icon HEADER_ICON = IconLoader2.getIcon(decodeString(xorChars("")));
    GridBagLayout layout;
    JRadioButton passwordRadio;
    JRadioButton keyFileRadio;
    JLabel usernameLabel;
    JTextField usernameField;
    JLabel keyFileLabel;
    JTextField keyFileField;
    JLabel passwordLabel;
    JPasswordField passwordField;
    JButton browseButton;
    ButtonGroup authGroup;
    JLabel passphraseLabel;
    JPasswordField passphraseField;
    /**
     * Set to true by every edit handler, both radio handlers and a successful key file browse.
     */
    boolean modified;
    JLabel headerLabel;
    JLabel fillerLabel;
    
    public boolean isKeyFileSelected() {
        return this.keyFileRadio.isSelected();
    }
    
    public String getKeyFilePath() {
        // The marker means the identity's stored key is kept, so null tells the caller there is no
        // new path.
        if (STORED_KEY_FILE.equals(this.keyFileField.getText())) {
            return null;
        }
        return this.keyFileField.getText();
    }
    
    /**
     * Reads the whole chosen file; returns null for the stored-key marker, as getKeyFilePath does.
     */
    public byte[] getKeyFileBytes() throws Exception {
        if (STORED_KEY_FILE.equals(this.keyFileField.getText())) {
            return null;
        }
        return ServerStudioUtils.readBytes(new File(this.keyFileField.getText()));
    }
    
    private void updateFieldVisibility() {
        // Both secret fields are cleared on every mode switch, so a placeholder written by
        // loadIdentity is discarded if the user changes mode afterwards.
        this.passwordField.setText("");
        this.passphraseField.setText("");
        // Key mode relabels the secret fields and shows the key file row; password mode hides that
        // row but keeps its text.
        if (this.keyFileRadio.isSelected()) {
            this.passwordLabel.setText(CredentialsPanel.stringTable[10]);
            this.passphraseLabel.setText(CredentialsPanel.stringTable[9]);
            this.keyFileLabel.setVisible(true);
            this.keyFileField.setVisible(true);
            this.browseButton.setVisible(true);
        }
        else {
            this.passwordLabel.setText(CredentialsPanel.stringTable[8]);
            this.passphraseLabel.setText(CredentialsPanel.stringTable[7]);
            this.keyFileLabel.setVisible(false);
            this.keyFileField.setVisible(false);
            this.browseButton.setVisible(false);
        }
    }
    
    public String getUsername() {
        return this.usernameField.getText().trim();
    }
    
    public String getPassword() {
        String substitutePwd = new String(this.passwordField.getPassword());
        // The untouched placeholder yields null, meaning the stored secret stays.
        boolean b = CredentialsPanel.PLACEHOLDER_SECRET.equals(substitutePwd);
        if (b) {
            return null;
        }
        // In password mode an empty string is returned as is, while in key mode an empty
        // passphrase becomes null; for example, "" gives "" with the password radio and null with
        // the key radio.
        b = this.isKeyFileSelected();
        if (!b) {
            return substitutePwd;
        }
        if (substitutePwd.length() > 0) {
            return substitutePwd;
        }
        return null;
    }
    
    public CredentialsPanel() {
        this.layout = new GridBagLayout();
        this.passwordRadio = new JRadioButton();
        this.keyFileRadio = new JRadioButton();
        this.usernameLabel = new JLabel();
        this.usernameField = new JTextField();
        this.keyFileLabel = new JLabel();
        this.keyFileField = new JTextField();
        this.passwordLabel = new JLabel();
        this.passwordField = new JPasswordField();
        this.browseButton = new JButton();
        this.authGroup = new ButtonGroup();
        this.passphraseLabel = new JLabel();
        this.passphraseField = new JPasswordField();
        this.modified = false;
        this.headerLabel = new JLabel();
        this.fillerLabel = new JLabel();
        try {
            // If setup throws, the stack trace is printed and the panel may be only partly built.
            this.initComponents();
            // The header stays hidden until loadIdentity receives a non-null identity.
            this.headerLabel.setVisible(false);
            this.updateFieldVisibility();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public void validateAndSave() throws Exception {
        final String rawDefaultPassword = this.usernameField.getText();
        // An empty user name skips every check; the raw text is tested here, so a name of only
        // spaces passes on even though getUsername trims it to empty.
        if (rawDefaultPassword.length() == 0) {
            return;
        }
        final String password = new String(this.passwordField.getPassword());
        // When the placeholder is still present there is nothing new to compare, so only the key
        // file decision below applies.
        boolean b = CredentialsPanel.PLACEHOLDER_SECRET.equals(password);
        if (!b) {
            final String confirm = new String(this.passphraseField.getPassword());
            b = (password.length() != 0 || !this.keyFileRadio.isSelected());
            // The passphrase field acts as a confirmation: any mismatch clears both fields,
            // returns focus to the first one and throws with a message chosen by the mode.
            b = password.equals(confirm);
            if (!b) {
                this.passwordField.setText("");
                this.passphraseField.setText("");
                this.passwordField.requestFocus();
                if (this.keyFileRadio.isSelected()) {
                    throw new Exception(CredentialsPanel.stringTable[2]);
                }
                throw new Exception(CredentialsPanel.stringTable[3]);
            }
            else {
                // b is true when the key file field still holds the stored-key marker, which means
                // no new key needs loading.
                b = this.keyFileField.getText().equals(CredentialsPanel.STORED_KEY_FILE);
            }
        }
        else {
            b = this.keyFileField.getText().equals(CredentialsPanel.STORED_KEY_FILE);
        }
        // Only a newly chosen key file in key mode is test-loaded with the typed passphrase.
        if (!b && this.keyFileRadio.isSelected()) {
            this.installKey(false);
        }
    }
    
    void browseKeyFile(final ActionEvent actionEvent) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle(CredentialsPanel.stringTable[0]);
        // The chooser starts in a directory taken from a system property, replaced below by the
        // parent of the current path when that parent is an existing directory.
        File currentDir = new File(System.getProperty(CredentialsPanel.stringTable[1]));
        final String fileName = this.keyFileField.getText();
        boolean b = fileName != null && fileName.length() > 0;
        int selectedVal = 0;
        File parentDir = null;
        if (b) {
            parentDir = new File(fileName).getParentFile();
            b = (parentDir != null && parentDir.isDirectory());
            if (b) {
                currentDir = parentDir;
            }
        }
        fileChooser.setCurrentDirectory(currentDir);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The chosen absolute path is written to the field before any check, so it stays there
        // even if verification fails.
        selectedVal = fileChooser.showOpenDialog(this);
        b = (selectedVal == JFileChooser.APPROVE_OPTION);
        if (b) {
            final File selectedFile = fileChooser.getSelectedFile();
            this.keyFileField.setText(selectedFile.getAbsolutePath());
        }
        b = this.keyFileField.isEnabled();
        if (b) {
            this.keyFileField.requestFocus();
        }
        // A cancelled or failed dialog returns here without setting the modified flag or verifying
        // anything.
        b = (selectedVal == JFileChooser.APPROVE_OPTION);
        if (!b) {
            return;
        }
        try {
            // A browse only checks the file itself; the passphrase check happens later in
            // validateAndSave, and modified is set only when this check passes.
            this.installKey(true);
            this.modified = true;
        }
        catch (Exception ex) {
            // Verification errors are shown in a dialog rather than passed to the caller.
            NarrowOptionPane.showErrorDialog(AppContext.getMainWindow(), ex.getMessage());
        }
    }
    
    private void installKey(final boolean b) throws Exception {
        final String keyFilePath = this.keyFileField.getText();
        // An empty path is rejected before any file access.
        if (keyFilePath == null || keyFilePath.length() == 0) {
            throw new Exception(CredentialsPanel.stringTable[4]);
        }
        // Only the file name, not the full path, goes into the error message.
        final String keyFilename = new File(keyFilePath).getName();
        try {
            // true checks the key file alone; false loads the private key with the password
            // field's text as passphrase and disposes of it at once, so nothing loaded is kept.
            if (b) {
                CryptoUtil.verifyKeyFile(keyFilePath);
            }
            else {
                CryptoUtil.loadPrivateKey(keyFilePath, new String(this.passwordField.getPassword())).dispose();
            }
        }
        catch (Exception ex) {
            // The cause's message is appended to a text built from two table entries around the
            // file name.
            throw new Exception(String.valueOf(CredentialsPanel.stringTable[6]) + keyFilename + CredentialsPanel.stringTable[5] + ex.getMessage());
        }
    }
    
    void onPasswordSelected(final ActionEvent actionEvent) {
        this.updateFieldVisibility();
        this.modified = true;
    }
    
    void onKeyFileSelected(final ActionEvent actionEvent) {
        this.updateFieldVisibility();
        this.modified = true;
    }
    
    void onUsernameKeyTyped(final KeyEvent keyEvent) {
        this.modified = true;
    }
    
    void onPassphraseKeyTyped(final KeyEvent keyEvent) {
        this.modified = true;
    }
    
    void onPasswordKeyTyped(final KeyEvent keyEvent) {
        this.modified = true;
    }
    
    void onKeyFileKeyTyped(final KeyEvent keyEvent) {
        this.modified = true;
    }
    
    public void loadIdentity(final Identity2 source) {
        // A null identity resets the panel to password mode and hides the header, but the user
        // name field keeps its text.
        boolean b = (source == null);
        if (b) {
            this.passwordRadio.setSelected(true);
            this.updateFieldVisibility();
            this.headerLabel.setVisible(false);
            return;
        }
        b = source.usesKeyFile();
        if (b) {
            this.keyFileRadio.setSelected(source.usesKeyFile());
            // The marker, rather than a real path, makes getKeyFilePath and getKeyFileBytes return
            // null until the user picks a new file.
            this.keyFileField.setText(CredentialsPanel.STORED_KEY_FILE);
            this.updateFieldVisibility();
        }
        else {
            this.passwordRadio.setSelected(true);
            this.updateFieldVisibility();
        }
        this.usernameField.setText(source.getUserName());
        // This runs after updateFieldVisibility, which clears the secret fields; the reverse order
        // would erase the placeholder.
        this.passwordField.setText(CredentialsPanel.PLACEHOLDER_SECRET);
        this.headerLabel.setVisible(true);
    }
    
    private void initComponents() throws Exception {
        final Insets noInsets = new Insets(0, 0, 0, 0);
        Insets insets = new Insets(5, 0, 0, 0);
        final int fieldWidth = 200;
        int fieldHeight = 20;
        // Fields are 200 by 20 pixels unless large Windows fonts are in use, in which case
        // GUIDefaults supplies the height.
        final boolean largeFont = GUIDefaults.isWindowsLargeFont();
        if (largeFont) {
            fieldHeight = GUIDefaults.getFieldHeight();
        }
        this.usernameField.setMinimumSize(new Dimension(fieldWidth, fieldHeight));
        this.usernameField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
        this.usernameField.setText("");
        // Each listener object is given this panel; the edit and browse handlers above are reached
        // through these objects.
        this.usernameField.addKeyListener(new SecondKeyTypedForwarder(this));
        this.browseButton.addActionListener(new OptionsActionForwarderA(this));
        this.passphraseLabel.setText(CredentialsPanel.stringTable[9]);
        this.passphraseField.setMinimumSize(new Dimension(fieldWidth, fieldHeight));
        this.passphraseField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
        this.passphraseField.setText("");
        this.passphraseField.addKeyListener(new EditorKeyListener(this));
        this.passwordRadio.addActionListener(new OptionsActionForwarderB(this));
        this.keyFileRadio.addActionListener(new OptionsActionForwarderC(this));
        this.passwordField.addKeyListener(new EditorKeyListener(this));
        this.keyFileField.addKeyListener(new FirstKeyTypedForwarder(this));
        this.headerLabel.setText(CredentialsPanel.stringTable[12]);
        this.passwordField.setMinimumSize(new Dimension(fieldWidth, fieldHeight));
        this.passwordField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
        this.keyFileField.setMinimumSize(new Dimension(fieldWidth, fieldHeight));
        this.keyFileField.setPreferredSize(new Dimension(fieldWidth, fieldHeight));
        // The button group makes the two radios mutually exclusive, so isKeyFileSelected alone
        // determines the mode.
        this.authGroup.add(this.passwordRadio);
        this.authGroup.add(this.keyFileRadio);
        this.passwordRadio.setSelected(true);
        this.passwordRadio.setText(CredentialsPanel.stringTable[14]);
        this.setLayout(this.layout);
        this.keyFileRadio.setText(CredentialsPanel.stringTable[16]);
        this.usernameLabel.setMinimumSize(new Dimension(34, 15));
        this.usernameLabel.setText(CredentialsPanel.stringTable[15]);
        this.keyFileLabel.setText(CredentialsPanel.stringTable[11]);
        this.passwordLabel.setText(CredentialsPanel.stringTable[10]);
        this.browseButton.setMargin(new Insets(0, 4, 0, 4));
        this.browseButton.setText(CredentialsPanel.stringTable[13]);
        this.keyFileField.setText("");
        this.passwordField.setText("");
        this.headerLabel.setText(CredentialsPanel.HEADER_TEXT);
        this.headerLabel.setIcon(CredentialsPanel.HEADER_ICON);
        // Grid rows: 0 user name, 1 header, 2 radio buttons, 3 first secret, 4 confirmation, 6 key
        // file with browse button.
        this.add(this.passwordRadio, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, insets, 0, 0));
        this.add(this.keyFileRadio, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, insets, 0, 0));
        insets = new Insets(5, 5, 0, 0);
        this.add(this.passwordLabel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        insets = new Insets(5, 5, 0, 5);
        this.add(this.keyFileLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        insets = new Insets(5, 0, 5, 0);
        this.add(this.keyFileField, new GridBagConstraints(1, 6, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        insets = new Insets(5, 0, 0, 0);
        this.add(this.passwordField, new GridBagConstraints(1, 3, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        insets = new Insets(5, 5, 0, 5);
        this.add(this.usernameLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        insets = new Insets(5, 0, 0, 0);
        this.add(this.usernameField, new GridBagConstraints(1, 0, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        insets = new Insets(5, 5, 0, 5);
        // The browse button and the filler label in column 5 are the only cells with weightx 1.0,
        // so they take up any extra width.
        this.add(this.browseButton, new GridBagConstraints(5, 6, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        insets = new Insets(5, 5, 0, 5);
        this.add(this.passphraseLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        insets = new Insets(5, 0, 0, 0);
        this.add(this.passphraseField, new GridBagConstraints(1, 4, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets, 0, 0));
        insets = new Insets(5, 5, 0, 0);
        this.add(this.headerLabel, new GridBagConstraints(0, 1, 6, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        this.add(this.fillerLabel, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, noInsets, 0, 0));
    }
    
    static {
        // Seventeen entries, indexes 0 to 16, matching the largest index used above.
        stringTable = new String[] { decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")) };
    }
}

/*
 * A Swing wizard page where the user picks a certificate file and enters a password, which are
 * checked and recorded when the wizard moves on. buildLayout builds the grid and gives the browse
 * button, file combo and submit button forwarder objects that each receive this page. The shared
 * certificateFile field is set by onBrowse and onFileSelected, and validateData and performAction
 * read it. performAction needs setRelativePages to have been called first, and it leaves the typed
 * password in a static field. Labels, messages and property names are built at run time by passing
 * a stored string through decodeChars and then decodeBytes.
 */
package app.strings;

import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class CertificatePage extends JPanel implements WizardPage {
    /**
     * Set by setRelativePages. performAction reads element 0, so this must hold at least one page
     * before that call.
     */
    WizardPage[] relativePages;
    static final int MODE_ONE = 1;
    static final int MODE_TWO = 2;
    /**
     * The current file choice. onBrowse replaces it with a file under the certificate path, and
     * onFileSelected replaces it with the combo's text. validateData checks that it exists and can
     * be read.
     */
    File certificateFile;
    private static PrintStream stdout = System.out;
    /**
     * Static, so the password stored by performAction is shared by every instance and outlives the
     * page.
     */
    static String password;
    String caption = decodeBytes(decodeChars(""));
    String helpText = decodeBytes(decodeChars(""));
    
    /**
     * validateData sets this to null when it starts, and performAction calls validateData only
     * while it is null.
     */
    JTextArea errorArea = null;
    GridBagLayout layout = new GridBagLayout();
    JLabel statusLabel = new JLabel();
    JLabel fileLabel = new JLabel();
    JLabel passwordLabel = new JLabel();
    JButton browseButton = new JButton();
    JButton submitButton = new JButton();
    JComboBox fileCombo = new JComboBox();
    JPasswordField passwordField = new JPasswordField();
    JTextArea noticeArea = new JTextArea();
    TitledBorder border;

    /**
     * Builds the components, then styles the notice. A failure in either step is printed and
     * swallowed, so the constructor still returns a page, which may be only partly built.
     */
    public CertificatePage() {
        try {
            buildLayout();
            styleNotice();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the notice text area the status label's font and sets its background from a UIManager
     * colour key. Runs from the constructor and again on each change from hidden to shown in
     * setVisible.
     */
    private void styleNotice() {
        if (noticeArea != null) {
            if (statusLabel != null) {
                Font font = statusLabel.getFont();
                noticeArea.setFont(font);
                noticeArea.setBackground(UIManager.getColor(decodeBytes(decodeChars(""))));
            }
        }
    }
    
    public void updateUI() {
        super.updateUI();
    }

    /**
     * Sizes the page to 400 by 210 and gives it an etched titled border. Row 0 holds the wrapping
     * read-only notice across three columns, row 2 the file label, combo and browse button, row 3
     * the password label and field, row 4 the centred submit button, and row 5 the status label
     * across four columns. Row 5 alone has vertical weight, so any extra height goes to the status
     * label; row 1 is left empty.
     */
    private void buildLayout() throws Exception {
        this.setMinimumSize(new Dimension(400, 210));
        this.setPreferredSize(new Dimension(400, 210));
        border = new TitledBorder("");
        fileLabel.setText(decodeBytes(decodeChars("")));
        border.setTitle(decodeBytes(decodeChars("")));
        border.setBorder(BorderFactory.createEtchedBorder());
        this.setBorder(border);
        this.setLayout(layout);
        browseButton.setText(decodeBytes(decodeChars("")));
        submitButton.setText(decodeBytes(decodeChars("")));
        browseButton.addActionListener(new PageActionForwarderOne(this));
        fileCombo.addActionListener(new PageActionForwarderTwo(this));
        submitButton.addActionListener(new PageActionForwarderThree(this));
        statusLabel.setText(" ");
        passwordLabel.setText(decodeBytes(decodeChars("")));
        // A maximum width of 32767 lets the combo stretch sideways while its height stays at 21.
        fileCombo.setMaximumSize(new Dimension(32767, 21));
        fileCombo.setMinimumSize(new Dimension(124, 21));
        fileCombo.setPreferredSize(new Dimension(128, 21));
        noticeArea.setLineWrap(true);
        noticeArea.setWrapStyleWord(true);
        noticeArea.setMargin(new Insets(2, 2, 2, 4));
        noticeArea.setOpaque(false);
        // The notice shows helpText, which is decoded once when the field is initialized.
        noticeArea.setText(helpText);
        noticeArea.setEditable(false);
        this.add(fileLabel,
                 new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(2, 2, 0, 2), 0, 0));
        this.add(statusLabel,
                 new GridBagConstraints(0, 5, 4, 1, 1.0, 1.0,
                                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
        this.add(fileCombo,
                 new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(2, 2, 0, 2), 0, 0));
        this.add(browseButton,
                 new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(2, 4, 0, 4), 0, 0));
        this.add(passwordLabel,
                 new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(2, 2, 0, 2), 0, 0));
        this.add(passwordField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
                                                       GridBagConstraints.CENTER,
                                                       GridBagConstraints.HORIZONTAL,
                                                       new Insets(2, 2, 0, 2), 0, 0));
        this.add(submitButton,
                 new GridBagConstraints(0, 4, 3, 1, 1.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE,
                                        new Insets(4, 2, 0, 2), 0, 0));
        this.add(noticeArea,
                 new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Points certificateFile at a file with a fixed decoded name inside
     * CertificateUtils.getCertificatePath(). It then rebuilds the combo model before asking the
     * combo to select that file's name.
     */
    void onBrowse(ActionEvent e) {
        File file = new File(CertificateUtils.getCertificatePath(),
                             decodeBytes(decodeChars("")));
        if (file != null) {
            certificateFile = file;
            resetFileList();
            fileCombo.setSelectedItem(file.getName());
        }
    }

    /**
     * Replaces the combo model with ten null entries, dropping any earlier list and selection.
     * onBrowse, setVisible and notifyBeforeDisplay all call this.
     */
    protected void resetFileList() {
        String[] fileList = new String[10];
        fileCombo.setModel(new DefaultComboBoxModel(fileList));
    }

    public Component getComponent() {
        return this;
    }

    public String getHintText() {
        return decodeBytes(decodeChars(""));
    }

    /**
     * Checks, in order, for a non-empty combo selection, that certificateFile exists, that it can
     * be read, and that a password was typed. The first failure throws an Exception with a decoded
     * message, and the two file messages embed the absolute path. A null selection counts as
     * empty.
     */
    public void validateData() throws Exception {
        String err;
        HashMap map;

        errorArea = null;
        String str = (String)fileCombo.getSelectedItem();
        if (str == null) {
            str = "";
        }
        if (str.length() == 0) {
            throw new Exception(decodeBytes(decodeChars("")));
        }
        if (!certificateFile.exists()) {
            throw new Exception(decodeBytes(decodeChars("")) +
                                certificateFile.getAbsolutePath() +
                                decodeBytes(decodeChars("")));
        }
        if (!certificateFile.canRead()) {
            throw new Exception(decodeBytes(decodeChars("")) +
                                certificateFile.getAbsolutePath() +
                                decodeBytes(decodeChars("")));
        }
        {
            JTextArea area = null;
            map = new HashMap();
            // The typed characters are copied into a String, so an empty password field raises the
            // missing-password exception.
            String mpinStr = new String(passwordField.getPassword());
            if ((mpinStr == null) || (mpinStr.length() == 0)) {
                throw new Exception (decodeBytes(decodeChars("")));
            }
            err = decodeBytes(mpinStr);
            if (err != null) {
                throw new Exception(decodeBytes(decodeChars("")));
            }
            errorArea = area;
            err = decodeBytes(decodeChars(""));
            if ((err == null) || (err.length() == 0)) {
                Object temp = this;
                map.put(temp, area);
                throw new Exception();
            }
        }
        return;
    }

    /**
     * Reads a property from the first related page and cuts a relative certificateFile down to its
     * bare name. It runs validateData unless errorArea is already set, and copies the typed
     * password into the static field only when validation does not throw.
     */
    public void performAction() throws Exception {
        Map props = (Map)relativePages[0].getPageProperty(decodeBytes(decodeChars("")));

        // For a relative path such as dir/cert.p12 the file becomes cert.p12, which then resolves
        // against the working directory.
        if (certificateFile.isAbsolute() == false) {
            certificateFile = new File(certificateFile.getName());
        }
        if (errorArea == null) {
            validateData();
        }
        password = new String(passwordField.getPassword());
    }

    /**
     * Only a change from hidden to shown restyles the notice and clears the file list. Hiding the
     * page, or showing an already visible one, just defers to the superclass.
     */
    public void setVisible(boolean aFlag) {
        if (aFlag && !isVisible()) {
            styleNotice();
            resetFileList();
        }
        super.setVisible(aFlag);
    }

    /**
     * Clears the file list, then moves the owning window to the screen origin and grows it to at
     * least 480 by 480. For example, a 400 by 600 window becomes 480 by 600 at (0, 0). A page that
     * is not yet in a window skips the resize.
     */
    public void notifyBeforeDisplay() {
        resetFileList();
        Window window = SwingUtilities.windowForComponent(this);
        if (window != null) {
            window.setBounds(0, 0, Math.max(window.getWidth(), 480),
                             Math.max(window.getHeight(), 480));
        }
    }

    /**
     * Exposes the browse button under one decoded property name. Any other name, including null,
     * yields null.
     */
    public Object getPageProperty(String name) {
        if (decodeBytes(decodeChars("")).equals(name)) {
            return browseButton;
        }
        return null;
    }

    public void setRelativePages(WizardPage[] pages) {
        relativePages = pages;
    }

    public ImageIcon getIcon() {
        return null;
    }

    public String[] getButtonNames() {
        return null;
    }

    /**
     * Every wizard button stays visible while this page is shown.
     */
    public boolean shouldBeVisible(JButton aButtonHandle) {
        return true;
    }

    /**
     * Never throws, so going back from this page is always allowed.
     */
    public void allowToGoBack() throws Exception {
    }

    /**
     * Rebuilds certificateFile from the combo's selected text, resolved against the working
     * directory. A null selection gives a File with an empty path.
     */
    void onFileSelected(ActionEvent e) {
        String str = (String)fileCombo.getSelectedItem();
        if (str == null) {
            str = "";
        }
        certificateFile = new File(str);
    }

    void onReset(ActionEvent e) {
    }
	
    /**
     * Gets the string's bytes in the platform default charset and reads them in pairs, XORing each
     * pair and keeping the low 7 bits. The output buffer is eight times the input length. With a
     * 4-byte input, decoded bytes land at indices 0 and 1, and the other 30 stay zero and appear
     * as NUL characters in the returned String. In debug mode, taken from
     * ApplicationContext.debugMode, the pairs are folded into the input array instead.
     */
    private static String decodeBytes(String obfStr) {
        boolean debugMode = ApplicationContext.debugMode;
        byte[] obfBytes = obfStr.getBytes();
        int inLen = obfBytes.length;
        int outLen = inLen << 3;
        byte[] decodedBytes = new byte[outLen];
        int i = 0;
        if (debugMode) {
            // pairs are folded in place; the output buffer stays zero-filled
            while (i < inLen) {
                obfBytes[i] = (byte)((obfBytes[i] ^ obfBytes[i + 1]) & 127);
                i += 2;
            }
        }
        else {
            while (i < inLen) {
                byte b;
                // When the first byte's remainder mod 97 is 18, 44 or 76, the two bytes of the
                // pair are swapped before the XOR; for example, 115 % 97 = 18. Java's remainder
                // keeps the sign of the byte, so a negative byte never matches these cases.
                switch (obfBytes[i] % 97) {
                    case 18:
                    case 44:
                    case 76:
                        b = obfBytes[i];
                        obfBytes[i] = obfBytes[i + 1];
                        obfBytes[i + 1] = b;
                        break;
                    default:
                        break;
                }
                b = (byte)(obfBytes[i] ^ obfBytes[i + 1]);
                // For example, the pair 0x41, 0x03 gives 0x42. The & 127 mask clears the top bit,
                // so every output byte lies in 0..127.
                decodedBytes[i >> 1] = (byte)(b & 127);
                i += 2;
            }
        }
        return new String(decodedBytes);
    }

    /**
     * XOR undoes itself, so applying this twice returns the input. The key depends only on the
     * position: index 7 uses 7 % 5 = 2, which gives key 31.
     */
    private static String decodeChars(String obfStr) {
        char[] obfChars = obfStr.toCharArray();
        int len = obfChars.length;
        int xorBy, i = 0;
        // each char is XORed with a key cycling over five values
        while (i < len) {
            switch (i % 5) {
                case 0: xorBy = 45; break;
                case 1: xorBy = 79; break;
                case 2: xorBy = 31; break;
                case 3: xorBy = 65; break;
                default: xorBy = 53;
            }
            obfChars[i] ^= xorBy;
            i++;
        }
        return new String(obfChars);
    }
}

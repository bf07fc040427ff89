/*
 * Lays out a form for one mapped credential entry, fills it from a given or blank MappedEntry, and
 * on OK validates the input and hands a new MappedEntry to SchemaManager.applyChange. The
 * constructor must build the components first, because grouping the radio buttons, attaching
 * listeners and filling the fields all read the component fields it creates. The listener classes
 * route button and radio events back through static hooks into the private updateFieldStates and
 * save methods. A pair of radio buttons picks a local-name branch or a remote-id branch, which
 * enable different fields and build the entry differently. Outcomes reach the user through status
 * panel hints or error dialogs.
 */
package com.alvino.permission.mapped;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.permission.ModuleIconLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Dialog used to create or edit a single mapped credential entry.
 * It supports both local-name mode and remote-id mode, and validates the user
 * input before it updates the backing store.
 */
public class CredentialEditDialog extends SSJEDialog {

    /**
     * Hint shown in place of the exception text when save catches an exception whose message
     * equals the one specific text it checks for.
     */
    private String errorText = xorDecode("");

    /** Type of permission level. **/
    private JComboBox typeCombo;

    /** Backing store used to apply changes. **/
    private SchemaManager store;

    /**
     * Creates the dialog for a new or existing mapped entry.
     *
     * @param config existing entry, or {@code null} to create a blank one
     * @param store persistence layer used to apply the change
     */
    public CredentialEditDialog(MappedEntry config, SchemaManager store) {
        // The title is picked by whether a config was passed, so creating and editing get
        // different captions.
        super(StudioApplication.getCurrentFrame(), config == null ? xorDecode("") : xorDecode(""));

        this.store = store;
        // A blank entry with id -1 stands for a new record; that id later selects the button label
        // and the insert branch of save.
        if (config == null) {
            config = new MappedEntry(-1, "", "", 0, "", PermissionLevel.GUEST.getCode(), 0, "");
        }
        this.entry = config;
        // Must run before the three calls below, which all dereference the buttons and fields
        // created here; entry is already set so populateFields can read it.
        this.attachComponents();

        createButtonGroup();
        registerListeners();
        populateFields();

        setSize(650, 465);
        // Same id -1 test as save uses, so the button label always matches the branch save will
        // take.
        okButton.setText(config.getId() == -1 ? xorDecode("") : xorDecode(""));
        if (ModuleIconLoader.enabled)

        { MappedUsersDocument.counter++; }
    }

    /** Copies the current entry values into the form controls. **/
    private void populateFields() {
        // A positive remote id selects remote mode; for example remoteId 5 picks the remote radio
        // and shows "5", while 0 or -1 leaves local mode and a blank id field.
        if (entry.getRemoteId() > 0) {
            remoteRadio.setSelected(true);
        }
        nameField.setText(entry.getName());
        localNameField.setText(entry.getLocalName());
        remoteIdField.setText(entry.getRemoteId() > 0 ? "" + entry.getRemoteId() : "");
        // The one port value fills both code fields, so switching modes keeps it visible; a port
        // of 0 shows as blank rather than "0".
        localCodeField.setText(entry.getPort() > 0 ? "" + entry.getPort() : "");
        remotePortField.setText(entry.getPort() > 0 ? "" + entry.getPort() : "");
        descriptionField.setText(entry.getDescription());
        passwordField.setText(entry.getPassword());
        confirmPasswordField.setText(entry.getPassword());
        
        // Sets local mode explicitly for remoteId <= 0, which covers the blank entry whose
        // remoteId is 0.
        localRadio.setSelected(entry.getRemoteId() <= 0);
        typeCombo.setSelectedItem(PermissionLevel.fromCode(entry.getLevel()));
        
        // Runs after the radio is set so the enabled fields match the chosen mode from the start.
        updateFieldStates();
    }

    /** Applies enable/disable logic for local-name vs remote-id mode. **/
    private void updateFieldStates() {
        // Local mode enables the name and code fields and disables both remote fields; remote mode
        // is the exact reverse.
        boolean local = localRadio.isSelected();
        localNameField.setEnabled(local);
        localCodeField.setEnabled(local);
        remoteIdField.setEnabled(!local);
        remotePortField.setEnabled(!local);
    }

    /** Groups the mode radio buttons so only one mode can be active. **/
    private void createButtonGroup() {
        ButtonGroup bg = new ButtonGroup();
        bg.add(localRadio);
        bg.add(remoteRadio);
    }

    /** Wires dialog controls to their listener classes. **/
    private void registerListeners() {
        // Each listener keeps this dialog and calls back into it through the static hooks at the
        // end of the class.
        cancelButton.addActionListener(new CancelListener(this));
        localRadio.addActionListener(new LocalModeListener(this));
        remoteRadio.addActionListener(new RemoteModeListener(this));
        okButton.addActionListener(new SaveListener(this));
    }

    /**
     * Validates the form, creates a MappedEntry, and applies changes either to
     * the existing entry or as a new one.
     */
    private void save() {
        // Each save starts by calling showHint with null and -2; success hints below use 0 and
        // failure hints use -1.
        statusPanel.showHint(null, -2);
        String sCredName = nameField.getText();
        String sLocalName = localNameField.getText();
        String sLocalCode = localCodeField.getText();
        String sRemoteId = remoteIdField.getText();
        String sRemotePort = remotePortField.getText();
        String sDesc = descriptionField.getText();
        // getPassword returns a char array, turned into a String here so the two entries can be
        // compared with equals.
        String sPassword = String.valueOf(passwordField.getPassword());
        String sPasswordConfirm = String.valueOf(confirmPasswordField.getPassword());
        
        PermissionLevel typeValue = (PermissionLevel) typeCombo.getSelectedItem();

        // A mismatch stops save before any other check; the dialog stays open with its input
        // intact.
        if (sPassword != null && sPasswordConfirm != null && !sPassword.equals(sPasswordConfirm)) {
            NarrowOptionPane.showErrorDialog(this, xorDecode(""));
            return;
        }
        if (sPassword == null && sPasswordConfirm != null) {
            NarrowOptionPane.showErrorDialog(this, xorDecode(""));
            return;
        }
        if (sPassword != null && sPasswordConfirm == null) {
            NarrowOptionPane.showErrorDialog(this, xorDecode(""));
            return;
        }
        // A name of only spaces, such as "   ", trims to length 0 and is rejected.
        if (sCredName.trim().length() == 0) {
            NarrowOptionPane.showErrorDialog(this, xorDecode(""));
            return;
        }
        
        //local case
        MappedEntry templ;
        if (localRadio.isSelected()) {
            int localUid = -1;
            // In local mode the local name is required.
            if (sLocalName.trim() == null || sLocalName.trim().length() == 0) {
                NarrowOptionPane.showErrorDialog(this, xorDecode(""));
                return;
            }
            // The local code is optional: blank leaves -1 and passes, while "12" is stored as 12,
            // and "0" or "x" (parse fails, value stays -1) fails the check below.
            int localCode = -1;
            if (sLocalCode.trim() != null && sLocalCode.trim().length() > 0) {
                try {
                    localCode = Integer.parseInt(sLocalCode.trim());
                } catch (NumberFormatException nfe) {
                }
                if(localCode <= 0){
                    NarrowOptionPane.showErrorDialog(this, xorDecode(""));
                    return;
                }
            }
            // The template always carries id -1; save tells an edit from an insert only by the
            // second argument it passes to applyChange.
            templ = new MappedEntry(
                    -1,
                    sCredName.trim(), 
                    sLocalName.trim(),
                    localUid, 
                    sDesc.trim(), 
                    typeValue.getLabel(), 
                    localCode, 
                    sPassword);
        } else {//remote case
            // Remote mode needs both numbers positive; for example id "7" with a blank port fails
            // to parse the port, keeps -1 and shows the error.
            int remoteId = -1;
            try {
                remoteId = Integer.parseInt(sRemoteId.trim());
            } catch (NumberFormatException nfe) {
            }
            if (remoteId <= 0) {
                NarrowOptionPane.showErrorDialog(this, xorDecode(""));
                return;
            }
            int remotePort = -1;
            try {
                remotePort = Integer.parseInt(sRemotePort.trim());
            } catch (NumberFormatException nfe) {
            }
            if (remotePort <= 0) {
                NarrowOptionPane.showErrorDialog(this, xorDecode(""));
                return;
            }

            // In remote mode the local name slot is null.
            templ = new MappedEntry(
                    -1,
                    sCredName.trim(), 
                    null, 
                    remoteId, 
                    sDesc.trim(), 
                    typeValue.getLabel(), 
                    remotePort, 
                    sPassword);
        }
        // An existing entry (id not -1) is updated, keyed by its current name.
        if (entry.getId() != -1) {
            try {
                // The old name goes to applyChange; only after it returns is entry renamed, so a
                // second save passes the new name, and a failed save leaves the old one.
                store.applyChange(templ, entry.getName());
                entry.setName(templ.getName());
                statusPanel.showHint(xorDecode(""), 0);
            } catch (Exception ex) {
                // A message equal to the checked text shows errorText without a stack trace; any
                // other message is prefixed and printed.
                if (ex.getMessage().equals(xorDecode(""))) {
                    statusPanel.showHint(errorText, -1);
                } else {
                    statusPanel.showHint(xorDecode("") + ex.getMessage(), -1);
                    ex.printStackTrace();
                }
            }
            // Returning here keeps an edit from also falling through to the insert path.
            return;
        }
        try {
            // A null second argument marks this change as a new entry.
            store.applyChange(templ, null);
            statusPanel.showHint(xorDecode("") + sCredName + xorDecode(""), 0);
			
			// Clears the text fields after a successful insert so another entry can be typed; the
			// mode, level and entry stay, and entry keeps id -1, so the next save inserts again.
			nameField.setText("");
            localNameField.setText("");
            localCodeField.setText("");
            descriptionField.setText("");
            remoteIdField.setText("");
            remotePortField.setText("");
            passwordField.setText("");
            confirmPasswordField.setText("");

        } catch (SQLException ex) {
            // SQLException is caught before the general case so its vendor error code can be shown
            // with the message.
            statusPanel.showHint(xorDecode("") + ex.getErrorCode() + xorDecode("") + ex.getMessage(), -1);
            ex.printStackTrace();
        } catch (Exception ex) {
            if (ex.getMessage().equals(xorDecode(""))) {
                statusPanel.showHint(errorText, -1);
            } else {
                statusPanel.showHint(xorDecode("") + ex.getMessage(), -1);
                ex.printStackTrace();
            }
        }
    }
    
    // --------------------------------------------------------------------
    // Custom layout setup
    // --------------------------------------------------------------------
    
    private StatusPanel statusPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JTextField nameField;
    private JTextField localNameField;
    private JTextField localCodeField;
    private JTextField remoteIdField;
    private JTextField remotePortField;
    private JTextField descriptionField;
    private JPasswordField passwordField;
    private JPasswordField confirmPasswordField;
    private JRadioButton localRadio;
    private JRadioButton remoteRadio;
    /** Credential entry being edited by this dialog. **/
    private MappedEntry entry;

    /**
     * Builds all components: a status panel holding the form in the centre and a separator plus
     * the two buttons in a south panel.
     */
    private void attachComponents(){
        Container root = this.getContentPane();
        root.setLayout(new BorderLayout());
        
        statusPanel = new StatusPanel();
        // Added without a constraint, so BorderLayout puts it in the centre; the form itself goes
        // inside statusPanel.getPanel() further down.
        root.add(statusPanel);
        JPanel south = new JPanel(new GridBagLayout());
        root.add(south, xorDecode(""));
        
        JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
        // The separator spans both columns of row 0; in row 1 the OK button has weightx 1 and
        // anchors east, which pushes both buttons to the right.
        south.add(sep, new GridBagConstraints(0,0,2,1,1,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4,4,4,4),0,0));
        
        okButton = new JButton(xorDecode(""));
        south.add(okButton, new GridBagConstraints(0,1,1,1,1,0,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,4,4,4),0,0));
        
        cancelButton = new JButton(xorDecode(""));
        south.add(cancelButton, new GridBagConstraints(1,1,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,4,4,4),0,0));
        
        JPanel content = statusPanel.getPanel();
        content.setLayout(new GridBagLayout());
        
        JPanel nameLine = new JPanel(new FlowLayout(FlowLayout.LEFT, 4,4));
        // Form rows use indexes 0, 1, 2, 4, 6, 8, 10 and 11; GridBagLayout gives the unused
        // indexes no height, so the gaps add no space.
        content.add(nameLine, new GridBagConstraints(0,0,2,1,1,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,0,0),0,0));
        nameLine.add(new JLabel(xorDecode("")));
        nameField = new JTextField();
        nameField.setPreferredSize(new Dimension(120,21));
        nameField.setSize(new Dimension(120,21));
        nameLine.add(nameField);
        
        nameLine.add(new JLabel(xorDecode("")));
        // The combo lists PermissionLevel.VALUES, and populateFields selects the item returned by
        // PermissionLevel.fromCode.
        typeCombo = new JComboBox(PermissionLevel.VALUES);
        nameLine.add(typeCombo);
        
        content.add(new JLabel(xorDecode("")), new GridBagConstraints(0,1,2,1,1,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4,9,4,4),0,0));
        localRadio = new JRadioButton(xorDecode(""));
        content.add(localRadio, new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4,14,4,4),0,0));
        localNameField = new JTextField();
        localNameField.setPreferredSize(new Dimension(100,21));
        localNameField.setSize(new Dimension(100,21));
        content.add(localNameField, new GridBagConstraints(1,2,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4,4,4,4),0,0));
        
        // The left inset of 34, against 14 for the radio, indents this label beneath its radio
        // button.
        content.add(new JLabel(xorDecode("")), new GridBagConstraints(0,4,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,34,4,4),0,0));
        localCodeField = new JTextField();
        localCodeField.setPreferredSize(new Dimension(100,21));
        localCodeField.setSize(new Dimension(100,21));
        content.add(localCodeField,new GridBagConstraints(1,4,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,4,4,4),0,0));
        
        remoteRadio = new JRadioButton(xorDecode(""));
        content.add(remoteRadio, new GridBagConstraints(0,6,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4,14,4,4),0,0));
        remoteIdField = new JTextField();
        remoteIdField.setPreferredSize(new Dimension(100,21));
        remoteIdField.setSize(new Dimension(100,21));
        content.add(remoteIdField, new GridBagConstraints(1,6,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4,4,4,4),0,0));
        
        content.add(new JLabel(xorDecode("")), new GridBagConstraints(0,8,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,34,4,4),0,0));

        remotePortField = new JTextField();
        remotePortField.setSize(new Dimension(100,21));
        remotePortField.setPreferredSize(new Dimension(100,21));
        content.add(remotePortField, new GridBagConstraints(1,8,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,4,4,4),0,0));
        
        content.add(new JLabel(xorDecode("")), new GridBagConstraints(0,10,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(4,9,4,4),0,0));
        descriptionField = new JTextField();
        content.add(descriptionField, new GridBagConstraints(1,10,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(4,4,4,8),0,0));

        // An etched border in white and grey frames the two password fields.
        TitledBorder tb = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)), xorDecode(""));
        
        JPanel pwSel = new JPanel();
        pwSel.setLayout(new GridBagLayout());
        pwSel.setBorder(tb);
        
        JLabel pwlbl = new JLabel(xorDecode(""));
        JLabel pwlbl2 = new JLabel(xorDecode(""));
        passwordField = new JPasswordField();
        confirmPasswordField = new JPasswordField();
        pwSel.add(pwlbl, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4,8,4,4),0,0));
        pwSel.add(passwordField, new GridBagConstraints(1,0,1,1,1,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4,4,4,8),0,0));
        pwSel.add(pwlbl2, new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4,8,4,4),0,0));
        pwSel.add(confirmPasswordField, new GridBagConstraints(1,1,1,1,1,0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4,4,4,8),0,0));
        // The password panel spans two columns and two rows and has the only nonzero weighty in
        // the form, so it takes any spare height.
        content.add(pwSel, new GridBagConstraints(0,11,2,2,0,1,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),0,0));
        
    }

    /** Called when the user toggles between local-name and remote-id modes. **/
    static void onModeChanged(CredentialEditDialog dialog) {
        // Static hooks let the package's listener classes reach the private updateFieldStates and
        // save with only a dialog reference.
        dialog.updateFieldStates();
    }

    /** Called when the user presses OK to validate and save. **/
    static void onSaveClicked(CredentialEditDialog dialog) {
        dialog.save();
    }

    /**
     * Decodes the obfuscated UI strings used by this class.
     *
     * @param text obfuscated characters
     * @return decoded text used in labels and messages
     */
    private static String xorDecode(String text) {
        // Works on a copy of the characters and returns a new String; an empty input gives back an
        // empty string.
        char[] chars = text.toCharArray();
        int i = 0;
        int len = chars.length;
        // Each character is XORed with a key that cycles over five values.
        while (i < len) {
            int key;
            // The key is chosen by position modulo 5; for example index 7 gives 7 % 5 = 2 and so
            // uses the case 2 key.
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 12;
            }
            // XOR with the same key undoes itself, so running the routine twice on a string
            // returns the original characters.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}

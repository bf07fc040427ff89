/*
 * Modal dialog that asks for a name and keeps it in result for getResult. The OK button's listener
 * calls confirm, which trims the text and checks it in turn: not empty, accepted by
 * IfxTableMetaData.checkIdentifier, and, when an accessor is set, not something the connection can
 * prepare a statement for. Any rejection shows an error and leaves the dialog open. Cancel clears
 * result and hides the dialog, while a passed confirm disposes it. Labels and messages come from a
 * resource bundle whose keys are held in texts.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Dialog for entering a name.
 */
public class NameInputDialog extends SSJEDialog {
    JPanel panel = new JPanel();
    GridBagLayout inputLayout = new GridBagLayout();
    JTextField nameField = new JTextField();
    HintTextArea hintArea = new HintTextArea();
    JButton okButton5 = new JButton();
    JButton cancelButton = new JButton();
    JLabel iconLabel = new JLabel();
    JLabel footerLabel = new JLabel();
    /**
     * Resolved per instance from texts[0]; the static texts array is filled during class
     * initialization, so it is ready before this runs.
     */
    ImageIcon icon = IconLoader.getIcon(NameInputDialog.texts[0]);
    String result = null;
    JLabel nameLabel = new JLabel();
    JPanel buttonPanel = new JPanel();
    GridBagLayout buttonLayout = new GridBagLayout();
    /**
     * Optional; confirm runs its database check only when this is non-null, as set through
     * setAccessor.
     */
    DatabaseAccessor accessor;
    /** Encoded strings used by this dialog. */
    private static String[] texts = {decode(prepareChars("")),
            decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
            decode(prepareChars("")), decode(prepareChars("")), decode(prepareChars("")),
            decode(prepareChars("")), decode(prepareChars(""))};
    /**
     * Loaded once when the class initializes; getBundle throws MissingResourceException if the
     * bundle cannot be found, which makes class initialization fail.
     */
    static ResourceBundle messages = ResourceBundle.getBundle(decode(prepareChars("")));

    /** Creates a new instance of NameInputDialog */
    public NameInputDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        // Any exception while building the components is printed and swallowed, so the constructor
        // still returns a dialog of 350 by 275 pixels centered on the screen.
        try {
            initComponents();
            setSize(350, 275);
            setLocationRelativeTo(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAccessor(DatabaseAccessor accessor) {
        this.accessor = accessor;
    }
    
    public NameInputDialog() {
        // Parents the dialog on the application's current frame, takes its title from the bundle
        // and makes it modal.
        this(StudioApplication.getCurrentFrame(), NameInputDialog.messages.getString(texts[8]), true);
        
    }

    /**
     * Builds a grid: row 0 holds the icon (spanning rows 0 and 1) and the hint area, row 1 the
     * label and name field, row 2 the footer across four columns, row 3 the buttons in the last
     * column.
     */
    void initComponents() throws Exception {
        panel.setLayout(inputLayout);
        hintArea.setEditable(false);
        hintArea.setWrapStyleWord(true);
        hintArea.setLineWrap(true);
        okButton5.setMinimumSize(new java.awt.Dimension(73, 27));
        okButton5.setPreferredSize(new java.awt.Dimension(73, 27));
        okButton5.setText(NameInputDialog.messages.getString(texts[1]));
        okButton5.addActionListener(new NameDialogOkListener(this));
        cancelButton.setText(messages.getString(texts[4]));
        cancelButton.addActionListener(new NameDialogCancelListener(this));
        nameField.setMinimumSize(new java.awt.Dimension(150, 21));
        nameField.setPreferredSize(new java.awt.Dimension(150, 21));
        footerLabel.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
        iconLabel.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
        iconLabel.setIcon(icon);
        nameLabel.setText(NameInputDialog.messages.getString(texts[3]));
        buttonPanel.setLayout(buttonLayout);
        getContentPane().add(panel);
        iconLabel.setVisible(false);
        panel.add(nameField, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
        panel.add(hintArea, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 5, 0, 5), 0, 0));
        panel.add(iconLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));
        panel.add(footerLabel, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 5), 0, 0));
        // This weighty of 1.0 gives row 1 all extra vertical space, while the hint area's weightx
        // of 1.0 takes the extra width.
        panel.add(nameLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));
        panel.add(buttonPanel, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(okButton5, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        String hintText = messages.getString(texts[2]);
        // Matching the panel background, with editing turned off, makes the hint read as static
        // text.
        hintArea.setBackground(panel.getBackground());
        hintArea.setText(hintText);
        nameField.requestFocus();
    }

    /**
     * Uses hide rather than dispose, so the dialog object stays usable; getResult then returns
     * null.
     */
    void cancel(ActionEvent e) {
        result = null;
        hide();
    }

    void confirm(ActionEvent e) {
        // Input like "  orders " is checked and returned as "orders"; whitespace-only input trims
        // to empty and is rejected below.
        result = nameField.getText().trim();
            if (result.equals("")) {
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), messages.getString(texts[6]), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
            try {
                IfxTableMetaData.checkIdentifier(result);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), ex.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
            try {
                if(accessor != null)
                {
                    // The name is rejected if a statement for it can be prepared.
                    String sql = texts[7] + accessor.getDatabase() + "" + result;
                    // Any exception from getConnection or prepareStatement is caught and ignored,
                    // so control falls through to dispose and the name is accepted.
                    accessor.getConnection().prepareStatement(sql);
                    // The bundle pattern receives the name as argument 0, and the early return
                    // keeps the dialog open for another try.
                    MessageFormat mf = new MessageFormat(messages.getString(texts[5]));
                    Object[] args = new Object[1];
                    args[0] = result;
                    JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), mf.format(args),StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
                    return;

                }

            }
            catch(Exception ex)
            {
            }
        // Reached when every check passed or the statement could not be prepared; result keeps the
        // trimmed name for getResult.
        dispose();
    }

    /** Gets the name input by the user. This method returns <code>null</code>
     * if the user doesn't confirm his input.
     * @return the name the user input, or <code>null</code> if the user cancelled
     * the input operation.
     */
    public String getResult() {
        return result;
    }

    /** Shows the dialog.
     */
    public void show() {
        // The task is queued first because super.show on a modal dialog blocks until the dialog
        // closes; the queued task then runs on the event thread while the dialog is showing.
        SwingUtilities.invokeLater(new FocusRequestTask(this));
        super.show();
    }

    /**
     * prepareChars alters only a one-character input; decode rewrites each character in place
     * against a key cycling through five values and returns the interned string.
     */
    private static char[] prepareChars(String str) { char[] ach = str.toCharArray(); if (ach.length == 1) { ach[0] = (char)(ach[0] ^ 59); } return ach; } private static String decode(char[] ach) { for (int i = 0, j = ach.length; i < j; i++) ach[i] = (char)(ach[i] ^ new int[] { 37, 'h', 's', 'm', 59 }[i % 5]); return new String(ach).intern(); }
}

/*
 * Builds a modal two-choice dialog with OK, Cancel and Help buttons and turns the user's choice
 * into an integer action code. showDialog reads the static IconLoader2.flag once and uses it, with
 * the requested id, to choose the title text. The constructor calls initComponents, which lays out
 * a card panel holding two grouped radio buttons with hint areas and a check-box sub-panel, above
 * a button row. When the flag is zero, showDialog blocks on the modal dialog until onOk or
 * onCancel sets confirmed and hides it. It then reads the radio and check-box state, disposes the
 * dialog and maps that state to one of the ACTION_ codes.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * An [OK][Cancel] dialog with two options. The first option holds a check box
 * that selects an alternative action code.
 */
public class OptionDialog extends SSJEDialog {

    /**
     * Creates a new dialog.
     *
     * @param parent the parent of this dialog
     * @param title  the title for the dialog
     * @param modal  set true for a modal dialog
     */
    public OptionDialog(java.awt.Frame parent, String title, boolean modal) {
        super(parent, title, modal);

        // The size is set here and set again in initComponents, so the window already has a size
        // before its content exists.
        setSize(dialogSize.width, dialogSize.height);
        // An exception from initComponents is printed and not passed on, so the caller still
        // receives a dialog object, which may be only partly built.
        try {
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            initComponents();
            // A null argument centres the dialog on the screen, not over the parent frame.
            setLocationRelativeTo(null); // this will center the dialog
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new dialog
     */
    public OptionDialog() {
        // This constructor uses a newly created, invisible Frame as owner and always makes the
        // dialog modal.
        this(new java.awt.Frame(), decodeString(""), true);
    }

    /**
     * Defines the interface components for the dialog.
     */
    private void initComponents() throws Exception {
        // Adjust for Windows large fonts
        int butWidth = 72;
        // With large Windows fonts the buttons become 100 wide and the field height plus 6 tall.
        // For example, a field height of 20 gives 100x26 instead of 72x24.
        int butHeight = 24;
        if (GUIDefaults.isWindowsLargeFont()) {
            butWidth = 100;
            butHeight = GUIDefaults.getFieldHeight() + 6;
        }

        // Specify the panel layouts
        mainPanel.setLayout(mainLayout);
        buttonPanel.setLayout(buttonLayout);

        // Define the buttons
        okButton.setMinimumSize(new java.awt.Dimension(butWidth, butHeight));
        okButton.setPreferredSize(new java.awt.Dimension(butWidth, butHeight));
        okButton.setText(decodeString(""));
        okButton.addActionListener(new DelegatingActionListenerB(this));
        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new DelegatingActionListenerA(this));
        spacerLabel.setText(" ");
        helpButton.setText(decodeString(""));
        helpButton.addActionListener(com.alvino.ifxstudio.api.workspace.StudioApplication.createHelpEventListener());
        com.alvino.ifxstudio.api.workspace.StudioApplication.assignHelpTopicID(helpButton, decodeString(""));
        optionsPanel.setLayout(optionsLayout);

        // Define option buttons
        firstOption.setSelected(true);
        firstOption.setText(decodeString(""));
        secondOption.setText(decodeString(""));

        // Define sub-panel
        cardPanel.setLayout(cardLayout);
        secondHintArea.setText(decodeString(""));

        // Define dialog size
        if (!GUIDefaults.isWindowsLargeFont()) {
            mainPanel.setPreferredSize(dialogSize);
            mainPanel.setMinimumSize(dialogSize);
        }
        setSize(dialogSize);

        // Apply the card panel border
        cardPanel.setBorder(cardBorder);

        // Add the components in
        getContentPane().add(mainPanel);
        // The main grid has two rows. Row 0 holds the card panel with weight 1.0 in both
        // directions, so it takes all extra space. Row 1 holds the button row, which takes extra
        // width only.
        mainPanel.add(buttonPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
                , GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
        // optionsPanel is the only card added, so CardLayout shows it without any explicit show
        // call.
        cardPanel.add(optionsPanel, decodeString(""));
        // Rows in optionsPanel are: 0 first radio, 1 first hint, 2 check sub-panel, 4 second
        // radio, 5 second hint. Row 3 is empty, and GridBagLayout gives it no height. Each hint
        // area has weighty 0.5, so the two share extra height equally.
        optionsPanel.add(firstOption, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        firstHintArea.setText(decodeString(""));
        optionsPanel.add(firstHintArea, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.5
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 24, 5, 0), 0, 0));
        GridBagConstraints gbc_checkPanel = new GridBagConstraints();
        gbc_checkPanel.insets = new Insets(0, 24, 5, 0);
        gbc_checkPanel.fill = GridBagConstraints.BOTH;
        gbc_checkPanel.gridx = 0;
        gbc_checkPanel.gridy = 2;
        optionsPanel.add(checkPanel, gbc_checkPanel);
        // Column 1 has weight 1.0, so it absorbs the extra width and keeps the check box at the
        // left. Row 0 takes the extra height. The trailing Double.MIN_VALUE entries cover any
        // cells past the listed columns and rows.
        GridBagLayout gbl_checkPanel = new GridBagLayout();
        gbl_checkPanel.columnWidths = new int[]{0, 0, 0};
        gbl_checkPanel.rowHeights = new int[]{0, 0, 0};
        gbl_checkPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_checkPanel.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
        checkPanel.setLayout(gbl_checkPanel);
        GridBagConstraints gbc_checkBox = new GridBagConstraints();
        gbc_checkBox.insets = new Insets(0, 0, 0, 5);
        gbc_checkBox.gridx = 0;
        gbc_checkBox.gridy = 0;
        checkPanel.add(checkBox, gbc_checkBox);
        // The listener is given the whole dialog. The package-level checkBoxOf and checkHintAreaOf
        // accessors below expose the private check box and its hint area.
        checkBox.addActionListener(new CheckboxEnableListener(this));
        GridBagConstraints gbc_checkHintArea = new GridBagConstraints();
        // The hint spans both columns under the check box and is indented a further 20 pixels.
        gbc_checkHintArea.gridwidth = 2;
        gbc_checkHintArea.insets = new Insets(5, 20, 0, 0);
        gbc_checkHintArea.fill = GridBagConstraints.BOTH;
        gbc_checkHintArea.gridx = 0;
        gbc_checkHintArea.gridy = 1;
        checkHintArea.setText(decodeString(""));
        // The hint starts disabled because the check box starts unchecked.
        checkHintArea.setEnabled(false);
        checkPanel.add(checkHintArea, gbc_checkHintArea);
        optionsPanel.add(secondHintArea, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.5
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 24, 0, 0), 0, 0));
        // secondOption is added after its hint in code, but gridy 4 places it above that hint on
        // screen.
        optionsPanel.add(secondOption, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 5, 0), 0, 0));
        optionGroup.add(firstOption);
        optionGroup.add(secondOption);
        mainPanel.add(cardPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 0, 8), 0, 0));

        // Help sits in column 0 and the weighted spacer in column 1. The spacer pushes OK (column
        // 2) and Cancel (column 3) to the right edge.
        buttonPanel.add(spacerLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(helpButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
        buttonPanel.add(okButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 8, 8, 12), 0, 0));
    }

    /**
     * Displays a dialog for the given action ID and returns the selected
     * action code.
     */
    public static int showDialog(int id) {
        // This single read decides both the title and whether the dialog is shown at all.
        int behavior = IconLoader2.flag;
        OptionDialog dialog;
        int optionID, result;

        String code = "";
        if (id == ACTION_ALT) {
            code = decodeString("");
            if (behavior != 0) code = decodeString("");
        } else {
            code = decodeString("");
        }
        dialog = new OptionDialog(com.alvino.ifxstudio.api.workspace.StudioApplication.getCurrentFrame(),
                decodeString("") + code + decodeString(""), true);

        // Set the ID and show the dialog
        optionID = id;
        // When behavior is nonzero, the dialog is built but never shown, and optionID keeps the
        // caller's id.
        if (behavior == 0) {
            if (optionID == ACTION_ALT) {
                dialog.firstOption.setText(decodeString(""));
                dialog.firstHintArea.setText(decodeString(""));
                dialog.secondOption.setText(decodeString(""));
                dialog.secondHintArea.setText(decodeString(""));
                // For ACTION_ALT the texts are replaced and then the whole options panel is
                // hidden, leaving only the bordered card area and the buttons.
                dialog.setOptionsHidden(true);
            }
            dialog.okButton.requestFocus();
            // For a modal dialog this call blocks until onOk or onCancel hides the window. Closing
            // the window leaves confirmed false, which gives ACTION_NONE.
            dialog.setVisible(true);
            optionID = dialog.confirmed ? ACTION_OK : ACTION_NONE;
        }

        // Free up memory and return the selection
        result = optionID;
        boolean checkFlag = false;
        // The radio state is read before dispose. Swing components keep their selection after
        // dispose, so getCheckBox() can still be read later.
        checkFlag = dialog.secondOption.isSelected();
        dialog.dispose();
        // A worked trace: with behavior 0, OK pressed and the second option chosen, the result is
        // ACTION_ALL (10). With the first option chosen and the box checked, it is ACTION_ALL_ALT
        // (11). Otherwise it is ACTION_SKIP (4). Cancel stays ACTION_NONE (0). With behavior 1 and
        // id 2, checkFlag is false because the first option is preselected, so the result is
        // ACTION_NONE.
        if (result != ACTION_NONE) {
            if (behavior == 0) {
                if (checkFlag) {
                    result = ACTION_ALL;
                } else {
                    result = dialog.getCheckBox().isSelected() ? ACTION_ALL_ALT : ACTION_SKIP;
                }
            } else {
                result = checkFlag ? ACTION_OK : ACTION_NONE;
            }
        }
        return result;
    }

    /**
     * Toggles the options panel.
     *
     * @param hide set true to hide this panel
     */
    private void setOptionsHidden(boolean hide) {
        // Only the inner options panel is hidden. The card panel and its border stay visible.
        getOptionsPanel().setVisible(!hide);
    }

    /**
     * Closes the dialog
     */
    public void onCancel(java.awt.event.ActionEvent e) {
        // confirmed must be set before setVisible(false), because hiding the window releases the
        // blocked call in showDialog, which then reads the flag.
        confirmed = false;
        setVisible(false);
    }

    /**
     * Closes the dialog
     */
    public void onOk(java.awt.event.ActionEvent e) {
        // Same ordering as onCancel: the flag is written first, then the wait in showDialog is
        // released.
        confirmed = true;
        setVisible(false);
    }

    /**
     * Returns the check box of the first option.
     */
    protected JCheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Returns the options panel.
     */
    protected JPanel getOptionsPanel() {
        return optionsPanel;
    }

    // Accessors used by the check box listener
    static JCheckBox checkBoxOf(OptionDialog dialog) {
        // This is static and takes the dialog as a parameter, so other classes in the package can
        // reach the private final field without a public getter.
        return dialog.checkBox;
    }

    static HintTextArea checkHintAreaOf(OptionDialog dialog) {
        return dialog.checkHintArea;
    }

    // Statics
    private static final java.awt.Dimension dialogSize = new java.awt.Dimension(550, 450);

    // Outcome codes
    public static final int ACTION_OK = 1;
    /**
     * As an input id, this value selects the alternative title text and, when the flag is zero,
     * hides the options panel.
     */
    public static final int ACTION_ALT = 2;
    /**
     * Zero means cancelled or not confirmed. It is also the value showDialog checks before mapping
     * the other outcomes.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_SKIP = 4;
    public static final int ACTION_ALL = 10;
    public static final int ACTION_ALL_ALT = 11;

    // Unused text constants
    private static final String emptyText1 = "";
    private static final String emptyText2 = "";
    private static final String emptyText3 = "";
    private static final String emptyText4 = "";
    private static final String emptyText5 = "";
    private static final String emptyText6 = "";
    private static final String emptyText7 = "";
    private static final String emptyText8 = "";

    // Button flag
    private boolean confirmed;

    // General components
    JPanel mainPanel = new JPanel();
    GridBagLayout mainLayout = new GridBagLayout();
    JPanel buttonPanel = new JPanel();
    GridBagLayout buttonLayout = new GridBagLayout();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JLabel spacerLabel = new JLabel();
    JButton helpButton = new JButton();
    JPanel optionsPanel = new JPanel();
    ButtonGroup optionGroup = new ButtonGroup();
    GridBagLayout optionsLayout = new GridBagLayout();

    // Option components
    JRadioButton firstOption = new JRadioButton();
    JRadioButton secondOption = new JRadioButton();
    /**
     * The card panel gets the compound cardBorder in initComponents: a one-pixel line coloured
     * from a UIManager key, plus 12 pixels of padding on every side.
     */
    JPanel cardPanel = new JPanel();
    CardLayout cardLayout = new CardLayout();
    HintTextArea firstHintArea = new HintTextArea();
    HintTextArea secondHintArea = new HintTextArea();
    javax.swing.border.Border cardBorder = javax.swing.BorderFactory.createCompoundBorder(
            javax.swing.BorderFactory.createLineBorder(javax.swing.UIManager.getColor(decodeString("")), 1),
            javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
    javax.swing.border.Border lineBorder = javax.swing.BorderFactory.createLineBorder(
            javax.swing.UIManager.getColor(decodeString("")), 1);

    /**
     * Sub-panel for checkbox mode.
     */
    private final JPanel checkPanel = new JPanel();

    /**
     * The check box of the first option.
     */
    private final JCheckBox checkBox = new JCheckBox(decodeString(""));

    /**
     * The hint text for the checkbox.
     */
    private final HintTextArea checkHintArea = new HintTextArea();

    // Decodes the obfuscated display strings with a repeating five-value XOR key
    private static String decodeString(String x) {
        // toCharArray returns a copy, so the argument string is not changed. An empty input gives
        // an empty result.
        char[] chars = x.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key depends on the position modulo 5. For example, index 7 gives 7 % 5 = 2 and
            // uses key 39, so the five keys repeat through the string.
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 38;
                    break;
            }
            // XOR keeps the character count and is its own inverse, so applying the method twice
            // returns the original text.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}

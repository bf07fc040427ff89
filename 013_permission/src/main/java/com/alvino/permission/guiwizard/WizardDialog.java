/*
 * Lets the user give a list of names either by typing them into a text field or by checking rows
 * of a sortable table whose data a TableDataLoader thread loads. The two radio buttons are grouped
 * so that one mode is active. Their action listeners, and those of the apply and cancel buttons,
 * are separate classes that reach the private components through the static accessors here.
 * getSelection returns nothing until the ready flag is set through setReady, and then answers from
 * whichever mode is selected.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class WizardDialog extends SSJEDialog {

    private DatabaseAccessor accessor;

    private JRadioButton textRadio;

    private JRadioButton tableRadio;

    private JTextField inputField;

    private JProgressBar progressBar;

    private CheckableTableModel tableModel;

    private JTable table;

    private JScrollPane tableScroll;

    private JButton applyButton;

    private JButton cancelButton;

    private TableSorter tableSorter;

    /**
     * Gate for getSelection; it starts false and changes only through setReady.
     */
    private boolean ready;

    /**
     * Layout comes before listeners because the listeners attach to the buttons it creates.
     * Selecting the text radio in code fires no action event, so refreshState is called directly
     * to set the initial state.
     */
    public WizardDialog(JDialog parent, DatabaseAccessor accessor) {
        super(parent, decodeString(""));
        this.accessor = accessor;
        buildLayout();
        addListeners();

        textRadio.setSelected(true);
        refreshState();

        setSize(480, 380);
    }

    private void addListeners() {
        tableRadio.addActionListener(new RefreshActionListener(this));
        textRadio.addActionListener(new ResetActionListener(this));
        applyButton.addActionListener(new ConfirmActionListener(this));
        cancelButton.addActionListener(new CancelActionListener(this));
    }

    /**
     * In table mode each call starts a new TableDataLoader thread and returns without touching
     * visibility. In text mode it enables the input field, hides the progress bar and shows the
     * table's scroll pane.
     */
    private void refreshState() {
        boolean radioState = textRadio.isSelected();

        if (!radioState) {
            TableDataLoader dataThread = new TableDataLoader(this);
            dataThread.start();
            return;
        }
        inputField.setEnabled(radioState);

        progressBar.setVisible(!radioState);
        tableScroll.setVisible(radioState);
    }

    /**
     * Lays out a single column with GridBagLayout: the text radio, the input field, the table
     * radio, then row 4 shared by the progress bar and the table scroll pane, a separator and the
     * button row.
     */
    private void buildLayout() {
        Container container = getContentPane();
        container.setLayout(new GridBagLayout());

        textRadio = new JRadioButton(decodeString(""));
        container.add(textRadio, new GridBagConstraints(0, 1, 1, 1, 1.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                4, 4, 4, 4), 0, 0));

        inputField = new JTextField();
        container.add(inputField, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(4, 24, 4, 4), 0, 0));

        tableRadio = new JRadioButton(decodeString(""));
        container.add(tableRadio, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 4, 4, 4), 0, 0));

        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setString(decodeString(""));
        progressBar.setStringPainted(true);
        // The progress bar and the table scroll pane occupy the same cell at gridy 4, so their
        // visibility decides which one shows.
        container.add(progressBar, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(4, 4, 4, 4), 0, 0));

        tableModel = new CheckableTableModel();
        table = new JTable(tableModel);
        tableScroll = new JScrollPane(table);
        tableSorter = TableSorter.wrapTable(table);
        container.add(tableScroll, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(4, 4,
                4, 4), 0, 0));
        // Pins the first column to 25 pixels; setMaxWidth stops the user widening it.
        table.getColumnModel().getColumn(0).setWidth(25);
        table.getColumnModel().getColumn(0).setMaxWidth(25);

        container.add(new JSeparator(SwingConstants.HORIZONTAL),
            new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(4, 4, 4, 4), 0, 0));

        JPanel buttonPanel = new JPanel(new FlowLayout());
        container.add(buttonPanel, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        applyButton = new JButton(decodeString(""));
        buttonPanel.add(applyButton);
        cancelButton = new JButton(decodeString(""));
        buttonPanel.add(cancelButton);

        // Grouping makes the radios mutually exclusive, which refreshState relies on when it reads
        // only the text radio.
        ButtonGroup group = new ButtonGroup();
        group.add(textRadio);
        group.add(tableRadio);
    }

    /**
     * Table mode returns the model's selected values. Text mode splits the field with
     * String.split, which treats the separator as a regular expression, so an empty field gives a
     * one-element array holding an empty string.
     */
    public String[] getSelection() {
        if (!ready) {
            return (new String[0]);
        }

        if (tableRadio.isSelected()) {
            return tableModel.getSelectedValues();
        }

        String text = inputField.getText();

        return (text.split(decodeString("")));
    }

    /**
     * Static hook so other classes in the package can rerun refreshState.
     */
    static void refresh(WizardDialog parent) {
        parent.refreshState();
    }
    
    /** Asssigns the ready attribute to <code>b</code> */
    static boolean setReady(WizardDialog win, boolean b) {
        // Returns the assigned value so a caller can use it inline.
        return (win.ready = b);
    }

    /**
     * Static accessors like this one give classes in the package access to the private components.
     */
    static JRadioButton getTextRadio(WizardDialog win) {
        return (win.textRadio);
    }

    static JRadioButton getTableRadio(WizardDialog win) {
        return (win.tableRadio);
    }

    static JTextField getInputField(WizardDialog win) {
        return (win.inputField);
    }

    static JProgressBar getProgressBar(WizardDialog win) {
        return (win.progressBar);
    }

    static JScrollPane getTableScroll(WizardDialog win) {
        return (win.tableScroll);
    }

    static DatabaseAccessor getAccessor(WizardDialog win) {
        return (win.accessor);
    }

    static CheckableTableModel getTableModel(WizardDialog win) {
        return (win.tableModel);
    }

    static TableSorter getSorter(WizardDialog win) {
        return (win.tableSorter);
    }

    static JTable getTable(WizardDialog win) {
        return (win.table);
    }

    /**
     * Resolves a class by name. A ClassNotFoundException is rethrown as NoClassDefFoundError with
     * the same message, an unchecked error that callers need not declare.
     */
    static Class loadClass(String s) {
        // a blank name names no particular class
        if (s.length() == 0) return Object.class;
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException cnfe) {
            throw (new NoClassDefFoundError(cnfe.getMessage()));
        }
    }

    static Class dialogClass;

    static Class accessorClass;

    static Class sorterClass;

    /**
     * Unmasks a literal by XORing each character with one of five keys chosen by its index modulo
     * 5.
     */
    private static String decodeString(String s) {
        int len, i;
        char[] encryptedChars = s.toCharArray();

        for (i = 0, len = encryptedChars.length; i < (len > 1 ? len : 1); i++) {
            switch (i % 5) {
                case 1:
                    encryptedChars[i] ^= 0x48 /*H*/;
                    break;
                case 0:
                    encryptedChars[i] ^= 0x4C /*L*/;
                    break;
                case 3:
                    encryptedChars[i] ^= 0x73 /*s*/;
                    break;
                case 2:
                    encryptedChars[i] ^= 0x7F /*<DEL>*/;
                    break;
                default:
                    encryptedChars[i] ^= 0x38 /*8*/;
            }
        }

        return (new String(encryptedChars));
    }
}

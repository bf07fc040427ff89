/*
 * Modal dialog that lists the tables of one database, picked in a combo, so the user can choose
 * tables for the wizard. The constructor builds the controls, attaches a TableChooserTableModel,
 * fills the database combo from the accessor and then calls loadTables, which swaps in an accessor
 * for the chosen database and refills availableTables. selectedTables holds the picks and is read
 * back through getSelectedTables once the dialog closes. Buttons and the combo get listener
 * objects constructed with this dialog, and loadTables, addAllTables and removeAllTables each push
 * a full-table TableModelEvent so the JTable re-reads its model. refreshTables does nothing while
 * the initializing flag is still set.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

/**
 * Allows the user to choose several tables for the wizard to process
 */
public class TableChooserDialog extends SSJEDialog {

    /**
     * Header texts, the first a single space for the narrow column 0; the constructor later
     * replaces this array with a three-entry one.
     */
    String[] columnHeaders = { " ", unscramble(""), unscramble(""), unscramble(""), unscramble("") };

    GridBagLayout layout = new GridBagLayout();

    JScrollPane tableScroll = new JScrollPane();

    JTable table = new JTable();

    JButton okButton = new JButton();

    JLabel databaseLabel = new JLabel();

    JComboBox databaseCombo = new JComboBox();

    boolean confirmed = true;

    /**
     * Every table the current database returned, in the order the accessor gave them; refilled on
     * each loadTables.
     */
    Vector availableTables = new Vector();

    /**
     * Tables the user picked; cleared whenever tables are reloaded, and it can hold the same table
     * twice after repeated add-all.
     */
    Vector selectedTables = new Vector();

    /**
     * Replaced in loadTables by a new accessor from the same session for the combo's selected
     * database, so after loading it is no longer the object passed to the constructor.
     */
    DatabaseAccessor accessor;

    /**
     * True until the last line of the constructor, so combo events fired while the combo is being
     * filled do not trigger a reload.
     */
    boolean initializing = true;

    JButton addAllButton = new JButton();

    /**
     * When useMapping is true, getSelectedTables returns the value this map holds for each picked
     * table instead of the table itself; useMapping defaults to false.
     */
    HashMap mapping = new HashMap();

    boolean useMapping;

    JLabel statusLabel = new JLabel();

    JButton removeAllButton = new JButton();

    JButton cancelButton = new JButton();

    int selectedIndex = -1;

    static Class selectionColumnClass;

    static Class tableColumnClass;

    /** Creates the dialog listing the tables reachable through the accessor */
    public TableChooserDialog(DatabaseAccessor accessor) {
        // The frame from StudioApplication.getCurrentFrame becomes the parent, and true makes the
        // dialog modal, so setVisible(true) blocks until it closes.
        super(StudioApplication.getCurrentFrame(), true);

        this.accessor = accessor;
        // An exception while building or loading is only printed; the column setup after the try
        // still runs.
        try {
            initComponents();
            setTitle(unscramble(""));
            setModal(true);
            setSize(450, 400);
            // A null argument centres the dialog on the screen.
            setLocationRelativeTo(null);
            table.setModel(new TableChooserTableModel(this));
            table.setRowHeight(
                    com.alvino.ifxstudio.GUIDefaults.getTableRowHeight(23));
            // Databases must be listed first, because loadTables reads the combo's selected item
            // to choose the accessor.
            loadDatabases();
            columnHeaders = new String[] { " ",
                    unscramble(""),
                    unscramble("") };

            loadTables();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TableSorter.decorateTable runs after loading and outside the try, so it is applied even
        // when loading failed.
        TableSorter.decorateTable(table);
        // With auto resize off, the widths set below are kept and the table scrolls sideways
        // instead of squeezing its columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Widths scale with the font factor and are truncated to int: at 1.25, column 0 gets (int)
        // 17.5 = 17 and column 1 gets 150.
        float scale = GUIDefaults.getFontScaleFactor();
        table.getColumnModel().getColumn(0).setPreferredWidth(
                (int) (14 * scale));
        table.getColumnModel().getColumn(0).setWidth((int) (14 * scale));
        table.getColumnModel().getColumn(1).setPreferredWidth(
                (int) (120 * scale));
        table.getColumnModel().getColumn(1).setWidth((int) (120 * scale));
        table.getColumnModel().getColumn(2).setPreferredWidth(
                (int) (70 * scale));
        table.getColumnModel().getColumn(2).setWidth((int) (70 * scale));
        if (table.getColumnCount() > 2) {
            table.getColumnModel().getColumn(2).setPreferredWidth(
                    (int) (70 * scale));
            table.getColumnModel().getColumn(2).setWidth((int) (70 * scale));
        }
        if (table.getColumnCount() > 3) {
            table.getColumnModel().getColumn(4).setPreferredWidth(
                    (int) (140 * scale));
            table.getColumnModel().getColumn(4).setWidth((int) (140 * scale));
        }
        initializing = false;
    }

    /**
     * Adds each name from accessor.getDatabases to the combo, then selects the accessor's current
     * database. An SQLException is only printed, leaving whatever names were already added.
     */
    private void loadDatabases() {
        try {
            String[] databases = accessor.getDatabases();
            for (int i = 0; i < databases.length; i++) {
                databaseCombo.addItem(databases[i]);
            }
            // For a non-editable JComboBox a name that is not in the list leaves the selection
            // unchanged, so the first name added stays selected.
            databaseCombo.setSelectedItem(accessor.getDatabase());
        } catch (SQLException se) {
            se.printStackTrace();
        }
    }

    /**
     * Shows or hides the database label and combo together; the table list itself is unaffected.
     */
    public void setDatabaseControlsVisible(boolean visible) {
        databaseLabel.setVisible(visible);
        databaseCombo.setVisible(visible);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * With useMapping on, builds a new Vector of mapped values in pick order, where a table with
     * no map entry gives a null element; otherwise it returns the selectedTables field itself, so
     * changes made by the caller reach the dialog.
     */
    public Vector getSelectedTables() {
        if (useMapping) {
            Vector vec = new Vector();
            for (int i = 0; i < selectedTables.size(); i++) {
                vec.add(mapping.get(selectedTables.elementAt(i)));
            }
            return vec;
        }
        return selectedTables;
    }

    /**
     * Creates, wires and lays out the dialog's controls.
     */
    private void initComponents() throws Exception {
        // Lays out four grid rows: the status label across row 0, the database label and combo in
        // row 1, the table scroll pane in row 2 taking all spare space through its 1.0 weights,
        // and the buttons in row 3, where the OK button's x weight pushes it right, next to Add
        // All.
        getContentPane().setLayout(layout);
        okButton.setText(unscramble(""));
        okButton.addActionListener(new TableChooserOkListener(this));
        databaseLabel.setDebugGraphicsOptions(0);
        databaseLabel.setText(unscramble(""));
        databaseCombo.addActionListener(new TableChooserDatabaseListener(this));
        addAllButton.setText(unscramble(""));
        addAllButton.addActionListener(new TableChooserAddAllListener(this));
        databaseCombo.setMinimumSize(
                new Dimension((int) (150 * GUIDefaults.getFontScaleFactor()),
                        GUIDefaults.getFieldHeight()));
        databaseCombo.setPreferredSize(
                new Dimension((int) (150 * GUIDefaults.getFontScaleFactor()),
                        GUIDefaults.getFieldHeight()));
        statusLabel.setRequestFocusEnabled(true);
        statusLabel.setText(unscramble(""));
        removeAllButton.setText(unscramble(""));
        removeAllButton.addActionListener(new TableChooserRemoveAllListener(this));
        cancelButton.setText(unscramble(""));
        cancelButton.addActionListener(new TableChooserCancelListener(this));
        getContentPane().add(tableScroll,
                new GridBagConstraints(0, 2, 4, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(databaseLabel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(5, 5, 0, 5), 0, 0));
        getContentPane().add(statusLabel,
                new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 0, 0), 0, 0));
        getContentPane().add(addAllButton,
                new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 0), 0, 0));
        getContentPane().add(okButton,
                new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                        new Insets(5, 0, 5, 0), 0, 0));
        getContentPane().add(databaseCombo,
                new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(5, 0, 0, 0), 0, 0));
        getContentPane().add(removeAllButton,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0),
                        0, 0));
        getContentPane().add(cancelButton,
                new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 0), 0, 0));
        // As the viewport's view, the JTable is what the scroll pane scrolls, and it places its
        // column header in the pane when shown.
        tableScroll.getViewport().add(table, null);
    }

    void confirm(ActionEvent evt) {
        confirmed = false;
        dispose();
    }

    /**
     * After construction each call reloads the tables for the combo's current database, which also
     * discards the current picks.
     */
    void refreshTables(ActionEvent evt) {
        if (initializing) { // If we're in the constructor don't try to refresh
            return;
        }
        loadTables();
    }

    public void setStatus(String status) {
        statusLabel.setText(status);
    }

    /**
     * Asks the current accessor's session for a new accessor on the selected database, then
     * refills availableTables from getTables(false) and clears the picks, since they belonged to
     * the previous list. If a call throws, the lists stay as they were at that point and the
     * exception message is shown in an error dialog titled with the application title.
     */
    private void loadTables() {
        try {
            accessor = accessor.getSession().createAccessor(
                    (String) databaseCombo.getSelectedItem());
            DatabaseObject[] tables = accessor.getTables(false);
            availableTables.clear();
            selectedTables.clear();
            availableTables.addAll(Arrays.asList(tables));
            table.tableChanged(new TableModelEvent(table.getModel()));
        } catch (Exception e) {
            JOptionPane
                    .showMessageDialog(this,
                            unscramble("") + e.getMessage(),
                            StudioApplication.getTitle(),
                            JOptionPane.ERROR_MESSAGE);
        }
    }

    void cancel(ActionEvent evt) {
        dispose();
    }

    /**
     * Appends every available table to the picks; Vector.addAll does not skip entries already
     * present, so tables picked before appear twice.
     */
    void addAllTables(ActionEvent evt) {
        selectedTables.addAll(availableTables);
        table.tableChanged(new TableModelEvent(table.getModel()));
    }

    /**
     * Clears only the picks and redraws; the available list is kept.
     */
    void removeAllTables(ActionEvent evt) {
        selectedTables.clear();
        table.tableChanged(new TableModelEvent(table.getModel()));
    }

    /**
     * The checked ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked Error,
     * keeping its message; a null name throws NullPointerException at the length check.
     */
    static Class loadClass(String className) {
        // a blank name names no particular class
        if (className.length() == 0) return Object.class;
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    // XORs each character with a repeating five-value key
    private static String unscramble(String arg) {
        // XOR is its own inverse, so running the result through again gives back the input; the
        // key value for each character is picked by its index mod 5, so index 7 uses the third
        // value, 58.
        char[] chars = arg.toCharArray();
        int len = chars.length;
        int i = 0;
        while (i < len) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 95
                    : i % 5 == 1 ? 28 : i % 5 == 2 ? 58 : i % 5 == 3 ? 37 : 57));
            i++;
        }
        return new String(chars);
    }

}

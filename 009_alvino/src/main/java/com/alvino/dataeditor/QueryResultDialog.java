/*
 * A modal Swing dialog that prepares an SQL statement only to read its result-set metadata, then
 * shows an editable three-column table built from a model sized by how many metadata columns match
 * certain type names. The constructor fills metaData and then initTable lays out the components
 * and creates tableModel; buildColumnList, getStatement, onOk and onRefresh all read tableModel,
 * so they depend on initTable having succeeded. OK commits any open cell edit and closes the
 * dialog only when the model reports no names. Refresh adds a blank row and queues a reload on the
 * event thread.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.table.TableColumn;

/**
 * This Dialog is reponsible for allowing users to view and change the results of a query,
 * basically a small data editor.
 */
public class QueryResultDialog extends SSJEDialog {

    public static final String EMPTY_STRING = "";

    /**
     * Filled by the constructor; stays null if preparing the statement fails, in which case
     * buildColumnList returns an empty string and initTable counts zero matching columns.
     */
    ResultSetMetaData metaData;
    GridBagLayout layout = new GridBagLayout();
    JScrollPane scrollPane = new JScrollPane();
    JTable table = new JTable();
    JButton okButton = new JButton();
    /**
     * Starts true; onOk sets it false and onCancel leaves it unchanged.
     */
    boolean confirmed = true;
    DatabaseAccessor accessor;
    /**
     * Set to false only as the last step of initTable.
     */
    boolean loading = true;
    JButton cancelButton = new JButton();
    HintTextArea hintArea = new HintTextArea();
    JButton refreshButton = new JButton();
    JButton clearButton = new JButton();
    int selectedIndex = -1;
    /**
     * Created in initTable; every method that reads it needs that call to have completed.
     */
    EntryTableModel tableModel;

    /**
     * Gets the statement of this QueryResultDialog
     *
     * @return String
     */
    public String getStatement() {
        String asStatement = tableModel.toSummaryString();
        return (asStatement);
    }

    /**
     * Builds a list of available columns
     *
     * @return String
     */
    public String buildColumnList() {
        // Returns an empty string when there is no metadata or the model summary is empty.
        // Otherwise it appends one fragment per column: a longer one repeating the name around its
        // comment when the model has a comment for it, and a shorter one otherwise. It then cuts
        // the last character off the result.
        String result = EMPTY_STRING; //the result string to be built.
        String columnPrefix = decodeString("");
        //default result is an empty string
        if (metaData == null) {
            return result;
        }
        String asSummary = tableModel.toSummaryString();
        if (asSummary.equals(EMPTY_STRING)) {
            return result;
        }
        try {
            int columnCount = metaData.getColumnCount();
            // JDBC numbers columns from 1, so loop index i reads column i + 1.
            for (int i = 0; i < columnCount; i++) {
                String columnName = metaData.getColumnName(i + 1);
                String comment = tableModel.findComment(columnName);
                asSummary.indexOf(decodeString("") + columnName + "\n");
                if (comment != null) {
                    result += decodeString("") + columnPrefix + columnName + decodeString("") + comment + decodeString("") + columnName + decodeString("");
                }
                else {
                    result += columnPrefix + columnName + decodeString("");
                }
            }
            //remove the trailing character
            result = result.substring(0, result.length() - 1);
        }
        catch (Exception ex) {
        }
        // With zero columns, result is still empty when substring(0, -1) runs; that throws, the
        // catch swallows it, and the empty string is returned.
        return result;
    }

    /**
     * invokeLater queues RefreshTableRunnable on the event dispatch thread, so the reload runs
     * after the current event handler returns rather than inside it.
     */
    private void reloadData() {
        Runnable r = new RefreshTableRunnable(this);
        SwingUtilities.invokeLater(r);
    }

    /**
     * Owned by the current application frame and modal. The statement is prepared, not executed,
     * to read its column metadata. An SQLException is swallowed, which leaves metaData null, and
     * initTable still runs.
     */
    public QueryResultDialog(DatabaseObject dbObject, String statement, String title) {
        super(StudioApplication.getCurrentFrame(), true);
        PreparedStatement ps = null;
        statement = decodeString("") + statement;
        try {
            ps = dbObject.getAccessor().prepare(statement).getPreparedStatement();
            if (ps != null) {
                metaData = ps.getMetaData();
            }
        }
        catch (SQLException ex) {
        }
        initTable(title);
    }

    protected void initTable(String title) {
        try {
            layoutComponents();
            setTitle(decodeString(""));
            setModal(true);
            setSize(650, 400);
            setLocationRelativeTo(null);
            // Zero when metaData is null. If an exception stops the loop partway, the inner catch
            // keeps the count reached so far.
            int matchingTypeCount = 0;
            if (metaData != null) {
                try {
                    int colCount = metaData.getColumnCount();
                    for (int i = 0; i < colCount; i++) {
                        String colName = metaData.getColumnName(i + 1);
                        String colTypeName = metaData.getColumnTypeName(i + 1).toLowerCase();
                        // A column matches when its lowercased type name contains the first
                        // decoded string. The next line tests equality with another decoded string
                        // only when there is no match yet.
                        boolean typeMatches = colTypeName.indexOf(decodeString("")) >= 0 ? true : colTypeName.equals(decodeString(""));
                        typeMatches = typeMatches != false ? true : colTypeName.equals(decodeString(""));
                        if (typeMatches) {
                            matchingTypeCount++;
                        }
                    }
                }
                catch (Exception ex) {
                }
            }
            // The model receives this dialog, the title and the matching-type count.
            tableModel = new EntryTableModel(this, title, matchingTypeCount);
            table.setModel(tableModel);
        }
        catch (Exception ex) {
            // The exception is only printed and setup carries on. The lookups below index columns
            // 0, 1 and 2 directly, so the model must provide at least three columns.
            ex.printStackTrace();
        }
        //add the table cell decorator
        TableSorter.decorateTable(table);

        // The field column is edited through a one-item combo box and the type column through a
        // two-item combo box, both wrapped in ColumnComboCellEditor together with this dialog.
        JComboBox cellRenderers = new JComboBox();
        cellRenderers.addItem(decodeString(""));
        JComboBox typeRenderers = new JComboBox();
        typeRenderers.addItem(decodeString(""));
        typeRenderers.addItem(decodeString(""));
        //add the column renderers
        TableColumn fieldColumn = table.getColumnModel().getColumn(0);
        fieldColumn.setCellEditor(new ColumnComboCellEditor(this, cellRenderers));
        TableColumn typeColumn = table.getColumnModel().getColumn(1);
        typeColumn.setCellEditor(new ColumnComboCellEditor(this, typeRenderers));
        TableColumn valueColumn = table.getColumnModel().getColumn(2);
        valueColumn.setCellRenderer(new TextCellRenderer());
        // Stays 1 unless Windows large fonts are on. For example, with a factor of 1.25 the field
        // column becomes 225, the type column's preferred width 162 (from 162.5) and the value
        // column 362.
        float scaleFactor = 1.0f;
        boolean no = GUIDefaults.isWindowsLargeFont();
        int colCount = 0;
        if (no) {
            scaleFactor = GUIDefaults.getFontScaleFactor();

        }
        // With auto-resize off the set widths are kept, and wider content scrolls horizontally in
        // the scroll pane.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        fieldColumn.setPreferredWidth((int) (180 * scaleFactor));
        fieldColumn.setWidth((int) (180 * scaleFactor));
        typeColumn.setPreferredWidth((int) (130 * scaleFactor));
        // The actual width uses the unscaled 130, while the preferred width above is scaled.
        typeColumn.setWidth(130);
        colCount = table.getColumnCount();
        //only set the value column width if there are three columns.
        if (colCount >= 3) {
            valueColumn.setPreferredWidth((int) (290 * scaleFactor));
            valueColumn.setWidth((int) (290 * scaleFactor));
        }

        loading = false;
    }

    /**
     * Reports false once OK has been pressed, even if validation then kept the dialog open.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Grid layout: row 0 holds the hint area across five cells; row 2 holds the table's scroll
     * pane, which takes all extra space; row 3 holds Refresh, Clear, OK and Cancel in columns 0 to
     * 3. OK's horizontal weight of 1 pushes it right, next to Cancel.
     */
    private void layoutComponents() throws Exception {

        boolean no = GUIDefaults.isWindowsLargeFont();
        int buttonHeight = 21;
        if (no) {
            buttonHeight = GUIDefaults.getFieldHeight();
        }

        getContentPane().setLayout(layout);
        okButton.setText(decodeString(""));
        // OK calls onOk directly. Cancel, Refresh and Clear use listener classes that are each
        // given this dialog.
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOk(e);
            }
        });
        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new ActionForwarderB(this));
        //add a titled border
        CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""),
                                                                           BorderFactory.createEmptyBorder(5, 5, 5, 5));

        hintArea.setText(decodeString(""));
        hintArea.setBorder(compoundBorder);
        refreshButton.setText(decodeString(""));
        refreshButton.addActionListener(new ActionForwarderC(this));
        clearButton.setText(decodeString(""));
        clearButton.addActionListener(new ApplyEditActionListener(this));
        getContentPane().add(scrollPane, new GridBagConstraints(0, 2, 4, 1, 1.0, 1.0
                                                                , GridBagConstraints.CENTER,
                                                                GridBagConstraints.BOTH,
                                                                new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(hintArea, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0
                                                              , GridBagConstraints.NORTHWEST,
                                                              GridBagConstraints.
                                                              HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        getContentPane().add(cancelButton, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
                                                                  , GridBagConstraints.NORTHWEST,
                                                                  GridBagConstraints.
                                                                  NONE, new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(okButton, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0
                                                              , GridBagConstraints.NORTHEAST,
                                                              GridBagConstraints.
                                                              NONE, new Insets(5, 0, 5, 0), 0, 0));
        getContentPane().add(refreshButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                                                   , GridBagConstraints.NORTHWEST,
                                                                   GridBagConstraints.
                                                                   HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));
        getContentPane().add(clearButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                                                                 , GridBagConstraints.NORTHWEST,
                                                                 GridBagConstraints.
                                                                 NONE, new Insets(5, 5, 5, 0), 0, 0));
        scrollPane.setViewportView(table);
    }

    /**
     * An open cell edit is committed first. If the editor refuses to stop, the method returns and
     * the dialog stays open.
     */
    void onOk(ActionEvent e) {
        // This is set before any check, so it is false even when the dialog does not close.
        confirmed = false;
        if (table.getEditingRow() >= 0 && table.getEditingColumn() >= 0) {
            //the table is in edit mode, stop it
            boolean result = table.getCellEditor().stopCellEditing();
            if (!result) {
                return;
            }
            // Removing the editor after a successful stop ensures joinNames reads the committed
            // values.
            table.removeEditor();
        }
        //join the the rows together
        String names = tableModel.joinNames();
        // A non-empty name list is shown in a message and keeps the dialog open; only an empty
        // list reaches dispose.
        if (!names.equals(EMPTY_STRING)) {
            JOptionPane.showMessageDialog(this,
                    decodeString("") +
                    names + '\n');
            return;
        }
        this.dispose();
    }

    /**
     * Closes the dialog without touching confirmed or the model.
     */
    void onCancel(ActionEvent e) {
        this.dispose();
    }

    /**
     * A blank row is ensured before the reload is queued, so the queued refresh runs after the row
     * has been added.
     */
    void onRefresh(ActionEvent e) {
        tableModel.ensureBlankRow();
        reloadData();
    }

    static Class loadedClass;

    /**
     * An empty name returns Object.class, and a null name throws NullPointerException at length().
     * ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError, so callers need no
     * throws clause.
     */
    static Class loadClass(String name) {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Static entry point that lets code holding a dialog reference call the private reloadData.
     */
    static void triggerReload(QueryResultDialog dialog) {
        dialog.reloadData();
    }

    /**
     * The button accessors expose the components to subclasses and to this package.
     */
    protected JButton getOkButton() {
        return okButton;
    }

    protected JButton getCancelButton() {
        return cancelButton;
    }

    protected JButton getRefreshButton() {
        return refreshButton;
    }

    protected JButton getClearButton() {
        return clearButton;
    }

    // XORs each character with a repeating five-value key
    private static String decodeString(String encoded) {
        // toCharArray returns a new array, so the caller's string is unchanged. Because XOR is its
        // own inverse, applying the method twice gives back the input.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            // The key depends on the position modulo 5. For example, index 7 gives 7 % 5 = 2, so
            // key 3 is used, and indexes 0, 5 and 10 all use 46.
            switch (index % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}

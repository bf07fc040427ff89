/*
 * Edits a reference cell that holds a ColumnDefinition or null, choosing from a combo box of
 * ConnectionTarget names. Choosing a name creates or updates a ColumnDefinition in the linked
 * TableDefinition and writes it into the model at columns found by decoded header names. Choosing
 * the first entry removes the definition and clears those cells. In VALUE_ZERO mode a chosen value
 * may be held by only one row, so matching rows elsewhere are cleared. getTableCellEditorComponent
 * must run first to capture the table, model, row and column that stopCellEditing relies on.
 */
package com.alvino.hpl.editor.component;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import com.alvino.hpl.editor.model.ConnectionTarget;
import com.alvino.hpl.model.ColumnDefinition;
import com.alvino.hpl.model.Preferences;
import com.alvino.hpl.model.TableDefinition;

public class ComboReferenceCellEditor extends DefaultCellEditor {
    public static final int VALUE_ONE = 1;
    public static final int VALUE_ZERO = 0;
    public static final String EMPTY = "";

    /**
     * Compared with VALUE_ZERO in stopCellEditing; only that mode runs the pass that clears other
     * rows holding the same value.
     */
    private int mode;
    private int row;
    private int column;
    private TableModel model;
    private JTable table;
    /**
     * ColumnDefinition of the row being edited, null when the row has none; it is also the value
     * handed back to the table.
     */
    private ColumnDefinition selected;
    /**
     * Receives newly created definitions and loses removed ones as selections change.
     */
    private TableDefinition links;

    public ComboReferenceCellEditor(TableDefinition links, ConnectionTarget[] targets, int mode) {
        super(createComboBox(targets));
        this.links = links;
        this.mode = mode;
    }

    /**
     * Index 0 holds a decoded entry that stopCellEditing treats as no reference, and targets
     * follow at index + 1, so two targets give a three-entry combo box.
     */
    private static JComboBox createComboBox(ConnectionTarget[] targets) {
        Object[] values = new Object[targets.length + 1];
        values[0] = decode("");
        for (int index = 0; index < targets.length; index++)
            values[index + 1] = targets[index].getName();
        return new JComboBox(values);
    }

    /**
     * Existing definition plus the first entry removes it from links and nulls its cells; existing
     * definition plus a name only updates its default value; no definition plus a name builds and
     * adds a new one. The first entry on a row without a definition changes nothing here.
     */
    public boolean stopCellEditing() {
        String value = (String) super.getCellEditorValue();
        if (table != null && row != -1 && column != -1 && model != null && selected != null) {
            if (value.equals(decode(""))) {
                links.removeColumn(selected);
                int index = table.getColumn(decode("")).getModelIndex();
                model.setValueAt(null, row, index);
                index = table.getColumn(decode("")).getModelIndex();
                model.setValueAt(null, row, index);
                index = table.getColumn(decode("")).getModelIndex();
                model.setValueAt(null, row, index);
                selected = null;
            }
            else
                selected.setDefaultValue(value);
        }
        else if (table != null && row != -1 && column != -1 && model != null && selected == null && !value.equals(decode(""))) {
            // The new definition takes its data type and ordinal from the row's Preferences, read
            // from a column located by header name; the cast fails if that cell holds another
            // type.
            int index = table.getColumn(decode("")).getModelIndex();
            Preferences preference = (Preferences) model.getValueAt(row, index);
            selected = new ColumnDefinition();
            selected.setDefaultValue(value);
            selected.setDataType(preference.getLabel());
            selected.setOrdinal(preference.getIdentifier());
            links.addColumn(selected);
            index = table.getColumn(decode("")).getModelIndex();
            model.setValueAt(selected, row, index);
            index = table.getColumn(decode("")).getModelIndex();
            model.setValueAt(selected, row, index);
            index = table.getColumn(decode("")).getModelIndex();
            model.setValueAt(selected, row, index);
        }
        // With VALUE_ZERO, any other row whose definition in the edited column has the same
        // default value is dropped from links and cleared, so choosing a target on row 2 that row
        // 5 already uses empties row 5.
        if (getMode() == VALUE_ZERO) {
            String sourceValue = value;
            for (int y = 0;y < model.getRowCount();y++) {
                if (y != row) {
                    ColumnDefinition definition = (ColumnDefinition) model.getValueAt(y, column);
                    if (definition != null && sourceValue.equals(definition.getDefaultValue())) {
                        links.removeColumn(definition);
                        int index = table.getColumn(decode("")).getModelIndex();
                        model.setValueAt(null, y, index);
                        index = table.getColumn(decode("")).getModelIndex();
                        model.setValueAt(null, y, index);
                        index = table.getColumn(decode("")).getModelIndex();
                        model.setValueAt(null, y, index);
                    }
                }
            }
        }
        // Signals a whole-model change because rows other than the edited one may have been
        // cleared.
        table.tableChanged(new TableModelEvent(model));
        return super.stopCellEditing();
    }

    public Object getCellEditorValue() {
        return selected;
    }

    /**
     * Clears the captured context before the superclass notifies listeners of the cancel.
     */
    public void cancelCellEditing() {
        row = -1;
        column = -1;
        model = null;
        table = null;
        selected = null;
        super.cancelCellEditing();
    }

    public boolean isCellEditable(EventObject event) {
        return true;
    }

    /**
     * A ColumnDefinition is shown by its default value and null by the decoded first entry; both
     * capture row, column, table and model. Any other value resets that context and yields no
     * component.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (value instanceof ColumnDefinition) {
            this.row = row;
            this.column = column;
            this.table = table;
            model = table.getModel();
            selected = (ColumnDefinition) value;
            return super.getTableCellEditorComponent(table, selected.getDefaultValue() + EMPTY, isSelected, row, column);
        }
        if (value == null) {
            this.row = row;
            this.column = column;
            this.table = table;
            model = table.getModel();
            selected = (ColumnDefinition) value;
            return super.getTableCellEditorComponent(table, decode(""), isSelected, row, column);
        }
        row = -1;
        column = -1;
        model = null;
        table = null;
        selected = null;
        return null;
    }

    public int getMode() {
        return mode;
    }

    // Reverses the XOR mask applied to obfuscated string literals.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 98;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}

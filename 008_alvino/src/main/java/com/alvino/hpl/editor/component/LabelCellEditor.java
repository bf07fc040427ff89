/*
 * Edits the label of a row's Preferences in a text field and copies the new text into the data
 * type of that row's ColumnDefinition when one exists. The ColumnDefinition's column is found by
 * scanning model column names for a decoded header. getTableCellEditorComponent captures table,
 * model, row and column, which stopCellEditing needs before it writes anything.
 */
package com.alvino.hpl.editor.component;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import com.alvino.hpl.model.ColumnDefinition;
import com.alvino.hpl.model.Preferences;

public class LabelCellEditor extends DefaultCellEditor {

    private int row;
    private int column;
    private TableModel model;
    private JTable table;
    private Preferences item;

    public LabelCellEditor() {
        super(new JTextField());
    }

    /**
     * Keeps the label and the linked definition's data type equal, matching how
     * ComboReferenceCellEditor seeds a new definition's data type from the Preferences label.
     */
    public boolean stopCellEditing() {
        String value = (String) super.getCellEditorValue();
        if (table != null && row != -1 && column != -1 && model != null && item != null) {
            int index = -1;
            // Takes the first column whose name matches and stops scanning there.
            for (int y = 0;y < model.getColumnCount();y++)
                if (decode("").equals(model.getColumnName(y))) {
                    index = y;
                    break;
                }
            Object o = table.getValueAt(row, index);
            // Rows without a reference hold null in that column, and then only the label changes.
            if (o != null)
                ((ColumnDefinition) o).setDataType(value);
            item.setLabel(value);
        }
        return super.stopCellEditing();
    }

    public Object getCellEditorValue() {
        return item;
    }

    public void cancelCellEditing() {
        row = -1;
        column = -1;
        model = null;
        table = null;
        item = null;
        super.cancelCellEditing();
    }

    public boolean isCellEditable(EventObject event) {
        return true;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (value instanceof Preferences) {
            this.row = row;
            this.column = column;
            this.table = table;
            model = table.getModel();
            item = (Preferences) value;
            // The text field starts with the current label.
            return super.getTableCellEditorComponent(table, item.getLabel(), isSelected, row, column);
        }
        row = -1;
        column = -1;
        model = null;
        table = null;
        item = null;
        return null;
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
                    key = 47;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 124;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}

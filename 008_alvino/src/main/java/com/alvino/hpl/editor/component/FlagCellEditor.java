/*
 * Edits a TrackedRow's code through a combo box supplied by the caller. The combo starts on one of
 * two decoded strings chosen by the row's isDefaultCodeCheck flag, stopCellEditing stores the
 * selected string with setCode, and getCellEditorValue returns the row object itself.
 */
package com.alvino.hpl.editor.component;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import com.alvino.hpl.model.TrackedRow;

class FlagCellEditor extends DefaultCellEditor {
    /**
     * Row being edited; null after a cancel or when the cell did not hold a TrackedRow, in which
     * case stopping writes nothing.
     */
    TrackedRow item;
    private final ModelTable owner;

    FlagCellEditor(ModelTable owner, JComboBox component) {
        super(component);
        this.owner = owner;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (value instanceof TrackedRow) {
            item = (TrackedRow) value;
            // The starting selection follows the flag: the first decoded string when it is true,
            // the second when it is false.
            return super.getTableCellEditorComponent(table, item.isDefaultCodeCheck() ? decode("") : decode(""), isSelected, row, column);
        }
        item = null;
        return null;
    }

    public void cancelCellEditing() {
        item = null;
    }

    /**
     * The selection is read and stored before super.stopCellEditing fires the stop event, so
     * listeners that then call getCellEditorValue see the updated row.
     */
    public boolean stopCellEditing() {
        String selection = (String) super.getCellEditorValue();
        if (item != null)
            item.setCode(selection);
        return super.stopCellEditing();
    }

    public Object getCellEditorValue() {
        return item;
    }

    public boolean isCellEditable(EventObject event) {
        return true;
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
                    key = 79;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 91;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}

/*
 * Edits a Preferences type name by choosing from a fixed option list in a combo box.
 * stopCellEditing stores the chosen string with setTypeName, and the Preferences object is
 * returned as the cell value.
 */
package com.alvino.hpl.editor.component;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import com.alvino.hpl.model.Preferences;

public class OptionCellEditor extends DefaultCellEditor {

    private Preferences item;
    /**
     * When true, editing is refused for rows whose view column 3 already holds a value.
     */
    private boolean required;
    private boolean cellEmpty;

    public OptionCellEditor(Object[] options) {
        super(new JComboBox(options));
    }

    public OptionCellEditor(Object[] options, boolean required) {
        super(new JComboBox(options));
        this.required = required;
    }

    public boolean stopCellEditing() {
        String value = (String) super.getCellEditorValue();
        if (item != null)
            item.setTypeName(value);
        return super.stopCellEditing();
    }

    public Object getCellEditorValue() {
        return item;
    }

    public void cancelCellEditing() {
        item = null;
        super.cancelCellEditing();
    }

    public boolean isCellEditable(EventObject event) {
        return true;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Reads view column 3 of the edited row. For a required editor a non-null value there
        // gives no component, and so does any value that is not a Preferences.
        cellEmpty = table.getValueAt(row, 3) == null;
        if ((required && !cellEmpty) || !(value instanceof Preferences)) {
            item = null;
            return null;
        }
        item = (Preferences) value;
        return super.getTableCellEditorComponent(table, item.getTypeName(), isSelected, row, column);
    }
}

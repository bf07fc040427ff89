/*
 * Edits a TrackedRow's title through a combo box whose options are the labels of a Record's items,
 * read once at construction. getTableCellEditorComponent remembers the row object, stopCellEditing
 * writes the chosen label into it with setTitle, and getCellEditorValue hands that same row object
 * back to the table rather than the selected string.
 */
package com.alvino.hpl.editor.component;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.TrackedRow;

public class ChoiceCellEditor extends DefaultCellEditor {
    TrackedRow item;

    public ChoiceCellEditor(Record record) {
        super(new JComboBox(getOptions(record)));
    }

    /**
     * Builds one label per item in index order, so option i is the label of item i; a Record with
     * no items yields an empty combo box.
     */
    private static Object[] getOptions(Record record) {
        int count = record.itemCount();
        String[] result = new String[count];
        for (int index = 0;index < count;index++)
            result[index] = record.getItem(index).getLabel();
        return result;
    }

    /**
     * Any value that is not a TrackedRow gets no editor component and clears the remembered row,
     * so a later stop writes nothing.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (value instanceof TrackedRow) {
            item = (TrackedRow) value;
            return super.getTableCellEditorComponent(table, item.getTitle(), isSelected, row, column);
        }
        item = null;
        return null;
    }

    public void cancelCellEditing() {
        item = null;
    }

    public boolean stopCellEditing() {
        String value = (String) super.getCellEditorValue();
        if (item != null)
            item.setTitle(value);
        return super.stopCellEditing();
    }

    public Object getCellEditorValue() {
        return item;
    }

    public boolean isCellEditable(EventObject event) {
        return true;
    }
}

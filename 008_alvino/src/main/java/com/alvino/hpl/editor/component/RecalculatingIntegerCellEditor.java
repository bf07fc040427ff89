/*
 * Edits a Preferences width as text. getTableCellEditorComponent captures the row's Preferences
 * with the table, model, row and column; stopCellEditing parses the text, stores it with
 * setWidthValue and then tells the table that its whole model changed so every row is refreshed.
 */
package com.alvino.hpl.editor.component;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import com.alvino.hpl.model.Preferences;

public class RecalculatingIntegerCellEditor extends DefaultCellEditor {

    private int row;
    private int column;
    private TableModel model;
    private JTable table;
    private Preferences item;

    public RecalculatingIntegerCellEditor() {
        super(new JTextField());
    }

    public boolean stopCellEditing() {
        String value = (String) super.getCellEditorValue();
        if (table != null && row != -1 && column != -1 && model != null && item != null) {
            try {
                int newWidth = Integer.parseInt(value);
                int oldWidth = item.getWidthValue();
                int change = newWidth - oldWidth;
                item.setWidthValue(newWidth);
                // Fired only after a successful parse and store; text such as "abc" throws first,
                // leaving both the width and the display unchanged.
                table.tableChanged(new TableModelEvent(model));
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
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
            // The width is shown as a decimal string, so a width of 120 starts the field at "120".
            return super.getTableCellEditorComponent(table, item.getWidthValue() + "", isSelected, row, column);
        }
        row = -1;
        column = -1;
        model = null;
        table = null;
        item = null;
        return null;
    }
}

/*
 * Text-field cell editor for an EntryTablePanel table: each time editing starts, the field's whole
 * current text is selected so typing replaces it, and an EditorFieldTask for the field is queued
 * on the event thread.
 */
package com.alvino.monitor;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class TextCellEditor extends DefaultCellEditor {
    private final EntryTablePanel owner;

    TextCellEditor(EntryTablePanel owner) {
        super(new JTextField());
        this.owner = owner;
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {
        JTextField editText = (JTextField) super.getTableCellEditorComponent(table,
                value,
                isSelected,
                row,
                column);
        // Selecting from 0 to the text length marks the full value, so the first keystroke
        // overwrites it.
        editText.setSelectionStart(0);
        editText.setSelectionEnd(editText.getText().length());
        // invokeLater defers the task until after this method returns and the table has added the
        // field as its editor.
        SwingUtilities.invokeLater(new EditorFieldTask(this, editText));
        return editText;
    }
}

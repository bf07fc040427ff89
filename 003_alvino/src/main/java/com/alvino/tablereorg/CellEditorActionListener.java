package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
 * Carries the value and the editing state of a choice cell editor; a choice in its
 * component ends the editing.
 */
abstract class CellEditorActionListener implements ActionListener {

    protected final ChoiceCellEditor editor;

    CellEditorActionListener(ChoiceCellEditor editor) {
        this.editor = editor;
    }

    public abstract void setValue(Object value);

    public abstract Object getValue();

    public boolean isDoubleClickEvent(EventObject e) {
        return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= 2;
    }

    public boolean isEditStartAllowed(EventObject e) {
        return true;
    }

    public boolean beginEditing() {
        ChoiceCellEditor.notifyStopped(editor);
        return true;
    }

    public void endEditing() {
        ChoiceCellEditor.notifyCanceled(editor);
    }

    public void actionPerformed(ActionEvent e) {
        editor.stopCellEditing();
    }
}

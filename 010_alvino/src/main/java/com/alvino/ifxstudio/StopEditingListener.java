/*
 * Ends editing in the checkbox tree cell editor given at construction, through stopCellEditing,
 * whenever an action event arrives.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopEditingListener implements ActionListener{
    private final CheckBoxTreeCellEditor editor;

    StopEditingListener(CheckBoxTreeCellEditor editor){
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent actionevent){
        editor.stopCellEditing();
    }
}

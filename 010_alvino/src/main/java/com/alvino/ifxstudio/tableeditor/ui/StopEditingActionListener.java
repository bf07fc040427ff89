package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that stops editing of the cell when an action is performed.
 */
class StopEditingActionListener implements ActionListener
{
	/**
	 * Cell editor for which this listener was created.
	 */
    private final ColumnTypeCellEditor editor;

    /**
     * Initializes a new instance of this class.
     * @param columnCellEditor the cell editor for which the event listener is
     * created.
     */
    StopEditingActionListener(ColumnTypeCellEditor columnCellEditor)
    {
        editor = columnCellEditor;
    }

    /**
     * Terminates the editing of the cell value.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        editor.stopCellEditing();
    }
}

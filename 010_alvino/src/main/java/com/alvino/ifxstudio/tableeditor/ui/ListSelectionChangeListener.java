package com.alvino.ifxstudio.tableeditor.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List selection listener for the list of available types. This listener looks for changes
 * in the user selection.
 */
class ListSelectionChangeListener
        implements ListSelectionListener
{
	/**
	 * This listener's owner dialog.
	 */
    private final ColumnEditorDialog dialog;

    /**
     * Initializes a new instance of this class.
     *
     * @param editorDialog the dialog for which this listener is created.
     */
    ListSelectionChangeListener(ColumnEditorDialog editorDialog)
    {
        dialog = editorDialog;
    }

    /**
     * This method is called when a value in the list of available types changes.
     *
     * @param ev this object's event details.
     */
    public void valueChanged(ListSelectionEvent ev)
    {
    	if (!ev.getValueIsAdjusting())
    	{
    		ColumnEditorDialog.refreshTypeUiOf(dialog, true);
    	}
    }
}

package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the new item button. When the user clicks this button, this
 * listener opens a new column edit dialog.
 */
class NewItemActionListener
        implements ActionListener
{
	/**
	 * This class's owner. This class's owner is a column editor dialog.
	 */
	private final ColumnEditorDialog dialog;

    /**
     * Creates a new instance of this class.
     *
     * @param ce owner of the new listener.
     */
    NewItemActionListener(ColumnEditorDialog ce)
    {
        super();
        dialog = ce;
    }

    /**
     * Called by the action listener when the user clicks the new item button, this
     * method opens a new column edit dialog.
     *
     * @param ev action  performed.
     */
    public void actionPerformed(ActionEvent ev)
    {
    	ColumnEditorDialog.setController(dialog, new ColumnEditDialog(ColumnEditorDialog.getColumn(dialog), dialog));
    	ColumnEditorDialog.getController(dialog).show();
        ColumnEditorDialog.refreshTypeUiOf(dialog, false);
    }
}

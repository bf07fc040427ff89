package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener that notifies the column edit dialog when its window is closed.
 */
class DisposeWindowAdapter extends WindowAdapter
{
	/**
	 * The dialog for which this listener was created.
	 */
    private final ColumnEditDialog dialog;

	/**
	 * Initializes a new instance of this class.
	 * 
	 * @param p the dialog for which this listener is created.
	 */
    DisposeWindowAdapter(ColumnEditDialog p) { dialog = p; }

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent e) { ColumnEditDialog.hideDialog(dialog); }
}

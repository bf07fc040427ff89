package com.alvino.hpl.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Create a cancel complete event action.
 */

class CancelAction implements ActionListener
{
	/**
	 *  The dialog owner.
	 */

	private final ItemsDialog dialog;

	/**
	 *  The type constructor.
	 */

	CancelAction(ItemsDialog dialog)
	{
		this.dialog = dialog;
	}

    /**
     *  Hide the dialog.
     */

    public void actionPerformed(ActionEvent e)
    {
         // Cancel out of the dialog

		dialog.setVisible(false);
	}
}

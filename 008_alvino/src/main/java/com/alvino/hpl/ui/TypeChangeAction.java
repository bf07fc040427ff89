package com.alvino.hpl.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Create a type change complete event action.
 */

class TypeChangeAction implements ActionListener
{
	/**
	 *  The dialog owner.
	 */

	private final ItemsDialog dialog;

	/**
	 *  The type constructor.
	 */

	TypeChangeAction(ItemsDialog dialog)
	{
		this.dialog = dialog;
	}

    /**
     *  Update the dialog for the newly selected type.
     */

    public void actionPerformed(ActionEvent e)
    {
        // Update the dialog

		ItemsDialog.onTypeChanged(dialog);
	}
}

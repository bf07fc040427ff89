package com.alvino.hpl.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Create a generate complete event action.
 */

class GenerateAction implements ActionListener
{
	/**
	 *  The dialog owner.
	 */

	private final ItemsDialog dialog;

	/**
	 *  The type constructor.
	 */

	GenerateAction(ItemsDialog dialog)
	{
		this.dialog = dialog;
	}

    /**
     *  Generate the items and hide the dialog.
     */

    public void actionPerformed(ActionEvent e)
    {
        // Generate the items

		ItemsDialog.onGenerate(dialog);
		dialog.setVisible(false);
	}
}

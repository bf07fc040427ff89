/*
 * Adapter that forwards every action event unchanged to onHelpClick on the ValueEditDialog given
 * at construction. It keeps no other state.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package com.alvino.dataeditor:
//            ValueEditDialog

class EditorEventListener implements ActionListener
{

	EditorEventListener(ValueEditDialog aValueEditDialog)
	{

		dialog = aValueEditDialog;
	}


	public void actionPerformed(ActionEvent actionevent)
	{

		dialog.onHelpClick(actionevent);
	}


	private final ValueEditDialog dialog;
}

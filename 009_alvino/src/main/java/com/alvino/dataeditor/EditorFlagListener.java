/*
 * Adapter that passes every action event to checkQuery on the given ValueEditDialog, always with
 * false as the second argument.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package com.alvino.dataeditor:
//            ValueEditDialog

class EditorFlagListener implements ActionListener
{

	EditorFlagListener(ValueEditDialog aValueEditDialog)
	{
		dialog = aValueEditDialog;

	}


	public void actionPerformed(ActionEvent actionevent)
	{
	  dialog.checkQuery(actionevent, false);

	}


	private final ValueEditDialog dialog;
}

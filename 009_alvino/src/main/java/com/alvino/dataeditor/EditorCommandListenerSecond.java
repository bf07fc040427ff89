/*
 * Adapter that forwards every action event unchanged to onValueClick on the ValueEditDialog given
 * at construction. It keeps no other state.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package com.alvino.dataeditor:
//            ValueEditDialog

class EditorCommandListenerSecond implements ActionListener{

	EditorCommandListenerSecond(ValueEditDialog aValueEditDialog) {

		dialog = aValueEditDialog;
	}


	public void actionPerformed(ActionEvent actionevent) {

		dialog.onValueClick(actionevent);
	}


	private final ValueEditDialog dialog;
}

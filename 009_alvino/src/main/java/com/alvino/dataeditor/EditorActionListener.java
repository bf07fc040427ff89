/*
 * Adapter that forwards every action event unchanged to onCheckToggled on the ParameterTextPanel
 * given at construction. It keeps no other state.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package com.alvino.dataeditor:
//            ParameterTextPanel

class EditorActionListener implements ActionListener
{

	EditorActionListener(ParameterTextPanel aparametertextpanel)
	{

		editor = aparametertextpanel;
	}


	public void actionPerformed(ActionEvent actionevent)
	{

		editor.onCheckToggled(actionevent);
	}

	private final ParameterTextPanel editor;
}

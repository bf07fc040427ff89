package com.alvino.monitor;

import javax.swing.JTextField;

/**
 * Selects the first length characters of the field, then gives it focus.
 */
class SelectFieldTask implements Runnable
{

	SelectFieldTask(DialogPanel dialogpanel, JTextField jtextfield, int i)
	{
		panel = dialogpanel;
		field = jtextfield;
		length = i;
	}

	public void run()
	{
		// Start is set before end, so the selection runs from offset 0 to length.
		field.setSelectionStart(0);
		field.setSelectionEnd(length);
		field.requestFocus();
	}

	private final JTextField field;
	private final int length;
	private final DialogPanel panel;
}

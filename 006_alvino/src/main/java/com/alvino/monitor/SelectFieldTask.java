/*
 * Runnable that highlights the first length characters of a text field and then requests focus for
 * it.
 */
package com.alvino.monitor;

import javax.swing.JTextField;

class SelectFieldTask implements Runnable
{

	SelectFieldTask(DialogPanel panel, JTextField field, int length)
	{
		this.panel = panel;
		this.field = field;
		this.length = length;
	}

	public void run()
	{
		field.setSelectionStart(0);
		field.setSelectionEnd(length);
		// Focus is requested after the selection is set, so the field gains focus with its text
		// already highlighted.
		field.requestFocus();
	}

	private final JTextField field;
	private final int length;
	private final DialogPanel panel;
}

/*
 * A Callback that enables or disables the document's button according to whether the document's
 * model is valid; it ignores the info passed in and acts only when a button exists and its text
 * equals buttonText.
 */
package com.alvino.ae.externaltables;

import javax.swing.JButton;

/**
 * Updates the enabled state of the document's button from its model.
 * 
 * */
class ButtonStateUpdater implements Callback
{
	private final TableEditorDocument owner;
	/**
	 * Set once in the static initializer and compared against the button's current text.
	 */
	private static String buttonText;

	ButtonStateUpdater(TableEditorDocument ted)
	{
		this.owner = ted;
	}

	public void accept(TableInfo info)
	{
		if (TableEditorDocument.getButton(owner) != null)
		{
			if (TableEditorDocument.getButton(owner).getText().equals(buttonText))
			{
				TableEditorDocument.getButton(owner).setEnabled(TableEditorDocument.getModel(owner).isValid());
			}
		}
	}

	static
	{
		char[] chars = "".toCharArray();
		int i = 0;

		while (i < chars.length) {
			chars[i] ^= "4y:H\u0019".charAt(i % 5);
			i++;
		}

		buttonText = new String(chars).intern();
	}
}

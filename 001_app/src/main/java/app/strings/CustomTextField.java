/*
 * Text field whose document model is a CustomDocument built around this field; it also holds the
 * BuildFlags passed in.
 */
package app.strings;

import javax.swing.JTextField;
import javax.swing.text.Document;

class CustomTextField extends JTextField {

	private final BuildFlags owner;

	public CustomTextField(BuildFlags buildFlags)
	{
		super();

		owner = buildFlags;
	}

	protected Document createDefaultModel()
	{
		return new CustomDocument(this);
	}
}

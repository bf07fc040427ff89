package ags.config;

import javax.swing.JTextField;

/**
 * A simple subclass of JTextField which is not editable.
 */

@SuppressWarnings("serial")
public class ReadOnlyField extends JTextField {


	ReadOnlyField() {
		super();
		setEditable(false);

	}

}

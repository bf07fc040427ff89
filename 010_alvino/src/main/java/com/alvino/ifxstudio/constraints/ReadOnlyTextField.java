/*
 * Both constructors give the field the same look: a lowered single bevel border, 2-pixel side
 * margins, black text, the panel background and no editing.
 */
package com.alvino.ifxstudio.constraints;

import com.alvino.ifxstudio.util.SingleBevelBorder;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;

class ReadOnlyTextField extends JTextField {

	/**
	 * Create the component.
	 */
	public ReadOnlyTextField() {
		super();
		SingleBevelBorder border = SingleBevelBorder.createLoweredBorder();
		setMargin(new Insets(0, 2, 0, 2));
		setBorder(border);
		setForeground(Color.black);
		// A throwaway JPanel is created only to read the current default panel background color.
		setBackground(new JPanel().getBackground());
		setEditable(false);
	}

	public ReadOnlyTextField(String text) {
		super(text);
		SingleBevelBorder border = SingleBevelBorder.createLoweredBorder();
		setMargin(new Insets(0, 2, 0, 2));
		setBorder(border);
		setForeground(Color.black);
		setBackground(new JPanel().getBackground());
		setEditable(false);
	}

}

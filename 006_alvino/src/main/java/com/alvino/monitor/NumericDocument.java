package com.alvino.monitor;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The document of a numeric field: it takes digits only (and a leading minus
 * where the field allows negative values) and reports its changes to the field.
 */
class NumericDocument extends PlainDocument {

	private final NumericField field;

	NumericDocument(NumericField field) {
		this.field = field;
		addDocumentListener(field);
	}

	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		if (text == null) {
			return;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			boolean sign = c == '-' && offset == 0 && i == 0 && field.getMinValue() < 0;
			if (!Character.isDigit(c) && !sign) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
		super.insertString(offset, text, attributes);
	}
}

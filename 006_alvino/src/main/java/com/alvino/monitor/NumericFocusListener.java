package com.alvino.monitor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Hands the focus loss of a numeric field back to the field, which restores its last valid value.
 */
class NumericFocusListener extends FocusAdapter {

	private final NumericField field;

	NumericFocusListener(NumericField field) {
		this.field = field;
	}

	public void focusLost(FocusEvent e) {
		field.onFocusLost(e);
	}
}

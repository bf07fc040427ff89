/*
 * Tests a numeric text field. Inserted text that would not form a number is refused, a leading
 * minus sign included. When focus is lost, a value above the maximum is replaced by the last value
 * that was within range.
 */
package com.alvino.monitor;

import static org.junit.Assert.assertEquals;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import org.junit.Test;

public class NumericFieldTest {

	@Test
	public void refusesTextThatIsNotANumber() throws Exception {
		NumericField field = new NumericField();
		field.setText("12");
		// Appending "a" to "12" is refused, so the text stays "12".
		field.getDocument().insertString(2, "a", null);
		assertEquals("12", field.getText());
		// A leading "-" is refused as well.
		field.getDocument().insertString(0, "-", null);
		assertEquals("12", field.getText());
	}

	@Test
	public void losingFocusRestoresTheLastValueInRange() {
		NumericField field = new NumericField();
		field.setMaxValue(100);
		field.setText("50");
		// 500 is above the maximum of 100, while 50 was the last accepted value.
		field.setText("500");
		FocusListener[] listeners = field.getFocusListeners();
		for (int i = 0; i < listeners.length; i++) {
			// Each listener is called directly with a focus-lost event, so the test needs no real
			// focus change.
			listeners[i].focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		}
		assertEquals("50", field.getText());
	}
}

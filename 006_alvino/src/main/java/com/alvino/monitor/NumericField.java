/*
 * Holds integer text within minValue..maxValue, using a NumericDocument as its model and a
 * NumericFocusListener for focus changes. The text is checked by isValid against both bounds.
 * lastValid is updated whenever setText or a DocumentListener callback leaves valid text, and
 * onFocusLost restores it when the text is invalid. The setters change the bounds without checking
 * the current text again.
 */
package com.alvino.monitor;

import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * <p>
 * Title: NumericField
 * </p>
 * 
 * <p>
 * Description: {@link javax.swing.JTextField} for integer values between a
 * given minimum and maximum value. The last valid text is remembered and
 * restored by <code>onFocusLost()</code> when the current text is not valid.
 * </p>
 */
public class NumericField extends JTextField implements DocumentListener {

	protected int minValue = 0;

	protected int maxValue = Integer.MAX_VALUE;

	protected int defaultValue = 0;

	protected boolean strict = true;
	
	protected NumericDocument model;
	/**
	 * Starts as "0", which lies inside the default range of 0 to Integer.MAX_VALUE.
	 */
	protected String lastValid = "0";
	
	public NumericField() {
		try {
			addListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * JTextField's constructor calls createDefaultModel, so this first runs before this class's
	 * field initializers; model has no initializer, so the instance created then is kept. With
	 * AppSettings.debug set, the current model is returned as is.
	 */
	private NumericDocument documentModel()
	{
		NumericDocument model = this.model;
		if( !AppSettings.debug ) {
			if( model == null )
				this.model = new NumericDocument( this );
			model = this.model;
		}
		
		return model;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}
	
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setDefaultValue(int defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setStrict(boolean strict) {
		this.strict = strict;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public int getDefaultValue() {
		return defaultValue;
	}

	public boolean isStrict() {
		return strict;
	}

	public Document createDefaultModel() {
		return documentModel();
	}

	public void setValue(int value) {
		setText(String.valueOf(value));
	}

	/**
	 * Any text that does not parse, including empty text, gives 0 whatever minValue is.
	 */
	public int getValue() {
		try {
			return (Integer.parseInt(getText()));
		} catch (Exception e) {
			return 0;
		}
	}

	private void addListeners() throws Exception {
		addFocusListener(new NumericFocusListener(this));
	}

	public boolean isValid(String text) {
		try {
			// the field's current text is checked, not the argument
			int value = Integer.parseInt(getText());
			// limit starts at minValue, so with AppSettings.debug set only a value above minValue
			// fails; otherwise both bounds apply, for example with min 1 and max 10, "0" and "11"
			// fail and "5" passes. Text that does not parse fails through the caught exception.
			int limit = minValue;
			if (!AppSettings.debug) {
				if (value < minValue)
					return false;
				limit = maxValue;
			}
			if (value > limit)
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	void onFocusLost(FocusEvent e) {
		String text = getText();
		// Invalid text is replaced with lastValid and valid text is left alone; with
		// AppSettings.debug set, the current text is simply set again.
		if (!AppSettings.debug) {
			if (isValid(text))
				return;
			text = lastValid;
		}
		setText(text);
	}
	
	private void updateLastValid() {
		String text = getText();
		if(AppSettings.debug || isValid(text))
			lastValid = text;
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		String current = getText();
		// lastValid takes the new text only when the field then holds valid text; the reference
		// comparison skips assigning the same String instance again.
		if(current != null && isValid(current) && text != lastValid)
			lastValid = text;
	}

	int parseOrDefault(String text) {
		try {
			// Text that does not parse maps to minValue, unlike getValue, which returns 0; with
			// minValue 5, for example, "abc" gives 5.
			return Integer.parseInt(text);
		} catch (java.lang.Exception e) {
			return minValue;
		}
	}

	/**
	 * Each document change runs updateLastValid again, so lastValid follows valid edits while the
	 * user types.
	 */
	public void insertUpdate(DocumentEvent e) {
		updateLastValid();
	}

	public void removeUpdate(DocumentEvent e) {
		updateLastValid();
	}

	public void changedUpdate(DocumentEvent e) {
		updateLastValid();
	}
	
}

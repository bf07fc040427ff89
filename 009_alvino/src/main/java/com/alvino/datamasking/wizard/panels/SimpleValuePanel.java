/*
 * Panel that stores the given masking value and, from getValue, hands back a new shuffling value
 * built from that value's column and column index.
 */
package com.alvino.datamasking.wizard.panels;

import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.wizard.MaskingValueFactory;

import javax.swing.JComponent;

public class SimpleValuePanel extends MaskingWizardPanel {

	MaskingValue value = null;
	
	public void setValue(MaskingValue value) {
		setMaskingValue(value);
	}

	/**
	 * setValue must come first; otherwise getMaskingValue returns null and this call throws a
	 * NullPointerException.
	 */
	public MaskingValue getValue() {
		return MaskingValueFactory.createShufflingValue(getMaskingValue().getColumn(), getMaskingValue().getColumnIndex());
	}

	public JComponent getContent() {
		return this;
	}

	/**
	 * @return the value
	 */
	public MaskingValue getMaskingValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setMaskingValue(MaskingValue value) {
		this.value = value;
	}
}

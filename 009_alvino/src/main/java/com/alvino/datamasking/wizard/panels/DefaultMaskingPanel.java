/*
 * Holds a masking value for the wizard, and getValue replaces it with a nulling value for the same
 * column and column index.
 */
package com.alvino.datamasking.wizard.panels;

import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.wizard.MaskingValueFactory;

import javax.swing.JComponent;

public class DefaultMaskingPanel extends MaskingWizardPanel {
	MaskingValue value;
	public void setValue(MaskingValue value) {
		setMaskingValue(value);
	}

	public MaskingValue getValue() {
		// Only the column and column index of the stored value carry over, so setValue must have
		// run first or this dereferences null.
		return MaskingValueFactory.createNullingValue(getMaskingValue().getColumn(), getMaskingValue().getColumnIndex());
	}

	public JComponent getContent() {
		return this;
	}

	protected MaskingValue getMaskingValue() {
		return value;
	}

	protected void setMaskingValue(MaskingValue value) {
		this.value = value;
	}
}

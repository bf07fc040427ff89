/*
 * Edits a variance masking rule: how much to vary a column by, with a time unit when the column is
 * a date type and a percentage otherwise. setValue loads an existing rule into the controls and
 * decides the mode. getValue builds a fresh VarianceValue from the controls. setValue must run
 * first, because getValue takes the column and column index from the value that setValue stored.
 * The shared unitSelected flag links the two: it decides whether the unit combo or the unit label
 * is shown, and which unit is written back.
 */
package com.alvino.datamasking.wizard.panels;

import com.alvino.datamasking.MaskingDataUtils;
import com.alvino.datamasking.MaskingDateUtils;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.MaskingValueException;
import com.alvino.datamasking.VarianceValue;
import com.alvino.datamasking.wizard.MaskingValueFactory;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class VariancePanel extends MaskingWizardPanel {

	/**
	 * Amount to vary by; its text, not a parsed number, is what gets stored in the rule.
	 */
	private SpinEditField amountField;
	private JComboBox unitCombo;

	protected static final String[] allIncrementUnits = { VarianceValue.INCREMENT_YEAR, VarianceValue.INCREMENT_MONTH,
			VarianceValue.INCREMENT_DAY, VarianceValue.INCREMENT_HOUR, VarianceValue.INCREMENT_MINUTE,
			VarianceValue.INCREMENT_SECOND, VarianceValue.INCREMENT_MILLSECOND };

	/**
	 * Initial contents of the unit combo, until setValue replaces them with unit options built
	 * from a date column.
	 */
	protected static final String[] dateIncrementUnits = { VarianceValue.INCREMENT_YEAR, VarianceValue.INCREMENT_MONTH,
			VarianceValue.INCREMENT_DAY };

	/**
	 * True when the edited column is a date type, so the unit comes from the combo; false means
	 * the amount is a percentage.
	 */
	boolean unitSelected;

	/**
	 * Rule handed to setValue; getValue reads only its column and column index.
	 */
	MaskingValue maskingValue;

	private JLabel trailingLabel;
	private JLabel unitLabel;

	public VariancePanel() {
		final float fontScaleFactor = GUIDefaults.getFontScaleFactor();

		// Uses a fixed control height unless the platform uses large fonts, where the shared field
		// height is taken instead.
		int buttonHeight = 21;
		if (GUIDefaults.isWindowsLargeFont()) {
			buttonHeight = GUIDefaults.getFieldHeight();
		}

		setLayout(new GridBagLayout());

		final JLabel label = new JLabel(decodeText(""));

		GridBagConstraints constraints;

		constraints = new GridBagConstraints();
		constraints.insets = new Insets(5, 15, 0, 5);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridx = 0;
		constraints.gridy = 0;
		add(label, constraints);

		amountField = new SpinEditField();
		amountField.setMinimumValue(0L);
		amountField.setMaximumValue(100L);

		constraints = new GridBagConstraints();
		constraints.insets = new Insets(0, 0, 0, 5);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridx = 1;
		constraints.gridy = 0;
		add(amountField, constraints);
		// Width scales with the font, e.g. a factor of 1.5 gives (int)(75 * 1.5) = 112 pixels.
		amountField.setPreferredSize(new Dimension((int) (75 * fontScaleFactor), buttonHeight));

		unitCombo = new JComboBox();
		constraints = new GridBagConstraints();
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 0, 0, 5);
		constraints.gridx = 2;
		constraints.gridy = 0;
		add(unitCombo, constraints);
		unitCombo.setPreferredSize(new Dimension((int) (75 * fontScaleFactor), buttonHeight));
		unitCombo.setModel(new DefaultComboBoxModel(dateIncrementUnits));

		// The value is set to 1 before the minimum is raised from 0 to 1, so the field ends with a
		// range of 1 to 100 and a value inside it.
		amountField.setValue(1L);
		amountField.setMinimumValue(1L);

		unitLabel = new JLabel(decodeText(""));
		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(5, 0, 0, 5);
		constraints.gridx = 3;
		constraints.gridy = 0;
		add(unitLabel, constraints);

		// Takes all the extra horizontal and vertical weight, so the other controls stay packed at
		// the top left.
		trailingLabel = new JLabel("");
		constraints = new GridBagConstraints();
		constraints.weighty = 1.0;
		constraints.weightx = 1.0;
		constraints.gridx = 4;
		constraints.gridy = 0;
		add(trailingLabel, constraints);

	}

	@Override
	public void setValue(MaskingValue maskingValue) {

		setMaskingValue(maskingValue);

		// Date columns switch to unit mode and get unit choices built from the column itself;
		// other columns fall back to percentage mode.
		if (MaskingDataUtils.isTypeDate(maskingValue.getColumn())) {
			updateUnitOptions();
			setUnitSelected(true);
		} else {
			setUnitSelected(false);
		}

		// The combo and the label get opposite visibility, so exactly one of them shows, matching
		// the mode.
		getUnitCombo().setVisible(isUnitSelected());
		getUnitLabel().setVisible(!isUnitSelected());

		// A rule written by getValue always has this property, holding either a unit or the
		// percentage marker, so saved rules take this branch; only rules that lack it but carry a
		// percentage setting reach the next one.
		Object property = maskingValue.getProperty(VarianceValue.VARY_BY_UNIT);
		if (property != null) {
			getUnitCombo().setSelectedItem(maskingValue.getProperty(VarianceValue.VARY_BY_UNIT));
			getAmountField().setText((String) maskingValue.getProperty(VarianceValue.VARY_BY_UNIT_VALUE));
		} else {
			property = maskingValue.getProperty(VarianceValue.VARY_BY_PERC);
			if (property != null) {
				getAmountField().setText((String) maskingValue.getProperty(VarianceValue.VARY_BY_UNIT_VALUE));
			} else {
				// With nothing stored, the amount defaults to 10 with the day unit selected; in
				// percentage mode the combo is hidden and getValue ignores it.
				getUnitCombo().setSelectedItem(VarianceValue.INCREMENT_DAY);
				getAmountField().setText(String.valueOf(10));
			}
		}

	}

	/**
	 * Replacing the model drops the earlier selection, which is why setValue restores the stored
	 * unit only after this call.
	 */
	private void updateUnitOptions() {
		Object[] unitOptions = MaskingDateUtils.getUnitOptionList(getMaskingValue().getColumn()).toArray();
		DefaultComboBoxModel model = new DefaultComboBoxModel(unitOptions);
		getUnitCombo().setModel(model);
	}

	@Override
	public MaskingValue getValue() throws MaskingValueException {

		// A new value is built on each call, so the earlier rule's other properties are not
		// carried over.
		VarianceValue maskingValue = MaskingValueFactory
				.createVarianceValue(getMaskingValue().getColumn(), getMaskingValue().getColumnIndex());

		if (!isUnitSelected()) {
			// In percentage mode the unit property holds the percentage marker instead of a unit
			// name.
			maskingValue.setProperty(VarianceValue.VARY_BY_UNIT, VarianceValue.VARY_BY_PERC);
		} else {
			maskingValue.setProperty(VarianceValue.VARY_BY_UNIT, getUnitCombo().getSelectedItem());
		}
		maskingValue.setProperty(VarianceValue.VARY_BY_UNIT_VALUE, getAmountField().getText());

		// The check runs after the properties are set, but a blank amount throws and the
		// half-filled value is discarded.
		if (ServerStudioUtils.isEmpty(getAmountField().getText())) {
			throw WizardException.create(decodeText(""));
		}

		return maskingValue;
	}

	@Override
	public JComponent getContent() {
		return this;
	}

	protected SpinEditField getAmountField() {
		return amountField;
	}

	protected JComboBox getUnitCombo() {
		return unitCombo;
	}

	protected boolean isUnitSelected() {
		return unitSelected;
	}

	protected void setUnitSelected(boolean unitSelected) {
		this.unitSelected = unitSelected;
	}

	protected MaskingValue getMaskingValue() {
		return maskingValue;
	}

	protected void setMaskingValue(MaskingValue maskingValue) {
		this.maskingValue = maskingValue;
	}

	protected JLabel getUnitLabel() {
		return unitLabel;
	}

	/**
	 * Returns a copy of the text with each character XORed against one of five keys chosen by its
	 * position modulo 5, e.g. position 7 uses 7 % 5 = 2 and key 32; running it again on the result
	 * gives back the input. With a single character, the first pass skips the end check, converts
	 * that character, and the next pass returns.
	 */
	private static String decodeText(String text) {
		char[] array = text.toCharArray();
		int itemCount = array.length, textItem = 0;
		if (itemCount == 0) return new String(array);
		boolean checkEnd = (itemCount > 1);

		while (true) {
			if (checkEnd) {
				if (textItem >= itemCount) {
					return new String(array);
				}
				checkEnd = false;
			}
			char item = array[textItem];
			char key;
			switch ((textItem % 5)) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 127;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 3;
			}
			array[textItem] = (char) (item ^ key);
			textItem += 1;
			checkEnd = (itemCount != 0);
		}
	}

}

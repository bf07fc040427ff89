/*
 * Edits a mask-out masking value in a grid of Swing controls. setValue reads the pattern and
 * replacement properties of a value into a type combo, a pattern field, a character-count spinner
 * and a replacement field. getValue builds a fresh mask-out value for the same column from those
 * controls and refuses an empty pattern or replacement. The preset combo is hidden, but choosing a
 * preset copies its format into the replacement field. The updating flag lets the panel change
 * that combo itself without running that copy.
 */
package com.alvino.datamasking.wizard.panels;

import com.alvino.datamasking.MaskingOutPattern;
import com.alvino.datamasking.MaskingOutValue;
import com.alvino.datamasking.MaskingRandomFormattedString;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.MaskingValueException;
import com.alvino.datamasking.wizard.MaskingValueFactory;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.util.HintTextArea;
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
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class MaskingOutPanel extends MaskingWizardPanel {

	/**
	 * Built at field initialization so it exists before the constructor places it; the constructor
	 * gives it a minimum of 1 and a starting value of 2.
	 */
	private final SpinEditField numberSpinner = new SpinEditField();

	private JTextField replaceField;
	private JTextField patternField;

	private MaskingValue value;
	private JComboBox typeCombo;
	private JLabel numberLabel;
	private JLabel patternLabel;
	private JLabel presetLabel;
	private JComboBox presetCombo;

	/**
	 * True only while the panel selects a preset itself; onPresetSelected then returns early, and
	 * every setter of it clears it in a finally block.
	 */
	protected boolean updating;
	/**
	 * Placeholder put at index 0 of the preset combo; onPresetSelected compares against it with
	 * equals, so choosing it leaves the replacement field untouched.
	 */
	protected String emptyItem = decodeString("");

	public MaskingOutPanel() {
		super();

		final float scaleFactor = GUIDefaults.getFontScaleFactor();
		// With large fonts the GUIDefaults field height is used, otherwise 21 pixels; widths scale
		// by the font factor, e.g. 1.5 gives a pattern field 300 wide and a spinner 112 wide (75 ×
		// 1.5 = 112.5, truncated by the int cast).
		final int fixedHeight = GUIDefaults.isWindowsLargeFont() ? GUIDefaults.getFieldHeight() : 21;

		setBorder(new EmptyBorder(0, 10, 0, 0));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only column 1, the type combo's column, gets spare width from the layout; nine weights
		// match the hint area's gridwidth of 9.
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		setLayout(gridBagLayout);

		JLabel typeLabel = new JLabel(decodeString(""));
		GridBagConstraints typeLabelGetConstraints = new GridBagConstraints();
		typeLabelGetConstraints.insets = new Insets(0, 0, 5, 5);
		typeLabelGetConstraints.anchor = GridBagConstraints.WEST;
		typeLabelGetConstraints.gridx = 0;
		typeLabelGetConstraints.gridy = 0;
		add(typeLabel, typeLabelGetConstraints);

		typeCombo = new JComboBox();
		typeCombo.addActionListener(new ApplyListener(this));
		// These six labels are matched with equals in setValue, updateVisibility and
		// getPatternType to stand for pattern types 1 to 6, so all four places must change
		// together.
		typeCombo.setModel(new DefaultComboBoxModel(new String[] { decodeString(""),
				decodeString(""), decodeString(""),
				decodeString(""), decodeString(""), decodeString("") }));
		GridBagConstraints typeComboGetConstraints = new GridBagConstraints();
		typeComboGetConstraints.insets = new Insets(0, 0, 5, 5);
		typeComboGetConstraints.fill = GridBagConstraints.HORIZONTAL;
		typeComboGetConstraints.gridx = 1;
		typeComboGetConstraints.gridy = 0;
		add(typeCombo, typeComboGetConstraints);

		GridBagConstraints gbc_numbersSpinner = new GridBagConstraints();
		gbc_numbersSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_numbersSpinner.gridx = 2;
		gbc_numbersSpinner.gridy = 0;
		add(numberSpinner, gbc_numbersSpinner);

		numberLabel = new JLabel(decodeString(""));
		GridBagConstraints numberLabelGetConstraints = new GridBagConstraints();
		numberLabelGetConstraints.insets = new Insets(0, 0, 5, 5);
		numberLabelGetConstraints.anchor = GridBagConstraints.WEST;
		numberLabelGetConstraints.gridx = 3;
		numberLabelGetConstraints.gridy = 0;
		add(numberLabel, numberLabelGetConstraints);

		patternLabel = new JLabel(decodeString(""));
		GridBagConstraints patternLabelGetConstraints = new GridBagConstraints();
		patternLabelGetConstraints.insets = new Insets(0, 0, 5, 5);
		patternLabelGetConstraints.anchor = GridBagConstraints.EAST;
		patternLabelGetConstraints.gridx = 4;
		patternLabelGetConstraints.gridy = 0;
		add(patternLabel, patternLabelGetConstraints);

		patternField = new JTextField();
		GridBagConstraints patternFieldGetConstraints = new GridBagConstraints();
		patternFieldGetConstraints.weightx = 1.0;
		patternFieldGetConstraints.insets = new Insets(0, 0, 5, 5);
		patternFieldGetConstraints.fill = GridBagConstraints.HORIZONTAL;
		patternFieldGetConstraints.gridx = 5;
		patternFieldGetConstraints.gridy = 0;
		add(patternField, patternFieldGetConstraints);
		patternField.setColumns(10);
		patternField.setPreferredSize(new Dimension((int) (200 * scaleFactor), fixedHeight));

		presetLabel = new JLabel(decodeString(""));
		GridBagConstraints presetLabelGetConstraints = new GridBagConstraints();
		presetLabelGetConstraints.anchor = GridBagConstraints.WEST;
		presetLabelGetConstraints.insets = new Insets(0, 0, 5, 5);
		presetLabelGetConstraints.gridx = 0;
		presetLabelGetConstraints.gridy = 1;
		add(presetLabel, presetLabelGetConstraints);

		presetCombo = new JComboBox();
		presetCombo.addActionListener(new ResetListener(this));
		GridBagConstraints presetComboGetConstraints = new GridBagConstraints();
		presetComboGetConstraints.gridwidth = 2;
		presetComboGetConstraints.insets = new Insets(0, 0, 5, 5);
		presetComboGetConstraints.fill = GridBagConstraints.HORIZONTAL;
		presetComboGetConstraints.gridx = 1;
		presetComboGetConstraints.gridy = 1;
		add(presetCombo, presetComboGetConstraints);

		JLabel replaceLabel = new JLabel(decodeString(""));
		GridBagConstraints replaceLabelGetConstraints = new GridBagConstraints();
		replaceLabelGetConstraints.anchor = GridBagConstraints.EAST;
		replaceLabelGetConstraints.insets = new Insets(0, 0, 5, 5);
		replaceLabelGetConstraints.gridx = 0;
		replaceLabelGetConstraints.gridy = 2;
		add(replaceLabel, replaceLabelGetConstraints);

		replaceField = new JTextField();
		replaceField.addKeyListener(new KeyTypedAdapter(this));
		GridBagConstraints replaceFieldGetConstraints = new GridBagConstraints();
		replaceFieldGetConstraints.gridwidth = 2;
		replaceFieldGetConstraints.insets = new Insets(0, 0, 5, 5);
		replaceFieldGetConstraints.fill = GridBagConstraints.HORIZONTAL;
		replaceFieldGetConstraints.gridx = 1;
		replaceFieldGetConstraints.gridy = 2;
		add(replaceField, replaceFieldGetConstraints);

		replaceField.setColumns(10);
		
		HintTextArea hintArea = new HintTextArea();
		GridBagConstraints hintAreaGridBagConstraints = new GridBagConstraints();
		hintAreaGridBagConstraints.weighty = 1.0;
		hintAreaGridBagConstraints.weightx = 1.0;
		hintAreaGridBagConstraints.gridwidth = 9;
		hintAreaGridBagConstraints.fill = GridBagConstraints.BOTH;
		hintAreaGridBagConstraints.gridx = 0;
		hintAreaGridBagConstraints.gridy = 3;
		add(hintArea, hintAreaGridBagConstraints);
		hintArea.setText(decodeString(""));

		getNumberSpinner().setPreferredSize(new Dimension((int) (75 * scaleFactor), fixedHeight));
		getNumberSpinner().setMinimumValue(1L);
		getNumberSpinner().setValue(2L);

		// Must run before setSelectedIndex(0): on an empty combo that call throws
		// IllegalArgumentException, and index 0 is the placeholder inserted by loadPresets.
		loadPresets();
		getPresetCombo().setEditable(false);
		getPresetCombo().setSelectedIndex(0);
		// Only hidden; the presets stay loaded, so showing the row again restores preset selection
		// with no other change.
		getPresetLabel().setVisible(false);
		getPresetCombo().setVisible(false);

	}

	/**
	 * Selects the placeholder with updating set, so onPresetSelected returns early and the
	 * replacement text is kept; finally clears the flag even if selection throws.
	 */
	protected void resetPreset() {
		try {
			setUpdating(true);
			getPresetCombo().setSelectedIndex(0);
		} finally {
			setUpdating(false);
		}
	}

	protected void onPresetSelected() {
		if (isUpdating())
			return;

		Object item = getPresetCombo().getSelectedItem();

		if (item == null || emptyItem.equals(item))
			return;

		// loadPresets adds nothing but MaskingRandomFormattedString items besides the placeholder,
		// which the check above has already excluded.
		MaskingRandomFormattedString format = (MaskingRandomFormattedString) item;
		getReplaceField().setText(format.getFormat());
	}

	protected void loadPresets() {
		getPresetCombo().setRenderer(new ListItemRenderer());
		// Index 0 means no preset; resetPreset and selectPresetByFormat select it by that index.
		getPresetCombo().insertItemAt(emptyItem, 0);
		// An exception while building a preset ends loading; the items added before it stay and
		// the panel still opens.
		try {

			getPresetCombo().addItem(new MaskingRandomFormattedString(decodeString(""), ""));
			getPresetCombo().addItem(new MaskingRandomFormattedString(decodeString(""), decodeString("")));
			getPresetCombo().addItem(new MaskingRandomFormattedString(decodeString(""), decodeString("")));
			getPresetCombo().addItem(new MaskingRandomFormattedString(decodeString(""), decodeString("")));
			getPresetCombo().addItem(new MaskingRandomFormattedString(decodeString(""), decodeString("")));

		} catch (Exception e1) {
		}
	}

	protected void updateVisibility() {

		// Expects a String selection; a null selection throws NullPointerException at the equals
		// calls below.
		String item = (String) getTypeCombo().getSelectedItem();

		// Selects the mode that shows the pattern label and field and hides the character count.
		if (item.equals(decodeString(""))) {
				getNumberSpinner().setVisible(false);
				getNumberLabel().setVisible(false);

				getPatternLabel().setVisible(true);
				getPatternField().setVisible(true);
				return;

		}

		if (item.equals(decodeString("")) || item.equals(decodeString(""))) {
			getNumberSpinner().setVisible(false);
			getNumberLabel().setVisible(false);

			getPatternLabel().setVisible(false);
		} else {
			getNumberLabel().setVisible(true);
			getNumberSpinner().setVisible(true);

			getPatternLabel().setVisible(false);
			getPatternField().setVisible(false);
		}

	}

	/**
	 * Null selects the placeholder; otherwise the first preset whose format equals the argument is
	 * selected, and with no match the selection stays as it was. The return inside try still runs
	 * finally, so updating is always cleared.
	 */
	private void selectPresetByFormat(String format) {
		try {
			setUpdating(true);

			if (format == null) {
				getPresetCombo().setSelectedIndex(0);
				return;
			}

			for (int index = 0; index < getPresetCombo().getItemCount(); index++) {
				Object item = getPresetCombo().getItemAt(index);
				// The instanceof test skips the placeholder, which is not a formatted-string
				// preset.
				if (item instanceof MaskingRandomFormattedString && ((MaskingRandomFormattedString) item).getFormat().equals(format)) {
					getPresetCombo().setSelectedIndex(index);
					return;
				}
			}

		} finally {
			setUpdating(false);
		}

	}

	public void setValue(MaskingValue value) {
		 setMaskingValue(value);

		MaskingOutPattern maskout = (MaskingOutPattern) value.getProperty(MaskingOutValue.MASKING_OUT_PATTERN);

		// A value with no stored pattern gets type 1 and a count of 1, the same argument order
		// getValue passes as type and spinner count.
		if (maskout == null)
			maskout = MaskingOutPattern.createMaskingOutPattern(1, 1);

		String replaceWith = (String) value.getProperty(MaskingOutValue.REPLACE_WITH);

		// A type outside 1 to 6 matches no case and leaves the type combo's current selection in
		// place.
		switch (maskout.getType()) {
		case 1:
			// setSelectedItem notifies the combo's action listeners, so the listener added in the
			// constructor runs while loading.
			getTypeCombo().setSelectedItem(decodeString(""));
			break;
		case 2:
			getTypeCombo().setSelectedItem(decodeString(""));
			break;
		case 3:
			getTypeCombo().setSelectedItem(decodeString(""));
			break;
		case 4:
			getTypeCombo().setSelectedItem(decodeString(""));
			break;
		case 5:
			getTypeCombo().setSelectedItem(decodeString(""));
			break;
		case 6:
			getTypeCombo().setSelectedItem(decodeString(""));
			break;
		}

		getPatternField().setText(maskout.getPattern());
		// The count is loaded even when the chosen type hides the spinner, so switching type later
		// shows the stored count.
		getNumberSpinner().setValue(maskout.getNumberOfChars());
		replaceWith = (String) value.getProperty(MaskingOutValue.REPLACE_WITH);
		getReplaceField().setText(replaceWith);
	}

	/**
	 * Column and column index come from the value given to setValue, which must run first. Both
	 * properties are set before the checks, but a WizardException is thrown instead of returning
	 * when the pattern or the replacement text is empty.
	 */
	public MaskingValue getValue() throws MaskingValueException {
		MaskingOutValue value = MaskingValueFactory.createMaskOutValue(getMaskingValue().getColumn(), getMaskingValue().getColumnIndex());

		// The spinner's long value is narrowed to int by the cast, so a count above
		// Integer.MAX_VALUE would wrap.
		MaskingOutPattern maskout = MaskingOutPattern.createMaskingOutPattern(getPatternType(), (int) getNumberSpinner().getValue());

		// Only a custom pattern takes its text from the pattern field; other types keep the
		// pattern createMaskingOutPattern set, which the emptiness check below then tests.
		if (maskout.isCustomPattern())
			maskout.setPattern(getPatternField().getText());

		value.setProperty(MaskingOutValue.MASKING_OUT_PATTERN, maskout);
		value.setProperty(MaskingOutValue.REPLACE_WITH, getReplaceField().getText());

		if (ServerStudioUtils.isEmpty(maskout.getPattern()))
			throw WizardException.create(decodeString(""));

		if (ServerStudioUtils.isEmpty(getReplaceField().getText()))
			throw WizardException.create(decodeString(""));

		return value;
	}

	/**
	 * The first matching label wins, and any label matching none of the five checks yields 5, so
	 * this mapping must mirror the switch in setValue.
	 */
	private int getPatternType() {
		String item = (String) getTypeCombo().getSelectedItem();
		if (item.equals(decodeString("")))
			return 6;

		if (item.equals(decodeString("")))
			return 1;

		if (item.equals(decodeString("")))
			return 2;

		if (item.equals(decodeString("")))
			return 3;

		if (item.equals(decodeString("")))
			return 4;

		return 5;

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

	protected SpinEditField getNumberSpinner() {
		return numberSpinner;
	}

	protected JComboBox getTypeCombo() {
		return typeCombo;
	}

	protected JTextField getPatternField() {
		return patternField;
	}

	protected JLabel getNumberLabel() {
		return numberLabel;
	}

	protected JLabel getPatternLabel() {
		return patternLabel;
	}

	protected JTextField getReplaceField() {
		return replaceField;
	}

	protected JComboBox getPresetCombo() {
		return presetCombo;
	}

	protected boolean isUpdating() {
		return updating;
	}

	protected void setUpdating(boolean updating) {
		this.updating = updating;
	}

	protected JLabel getPresetLabel() {
		return presetLabel;
	}


	/**
	 * Utility method to decode the string label passed as parameter.
	 *
	 * @param s The string to be decoded.
	 *
	 * @return The decoded string.
	 */
	private static String decodeString(String s)
	  {
	    // XORs each character with a key picked by its position modulo 5 and returns a string of
	    // the same length; XOR reverses itself, so decoding a decoded string restores the input.
	    final char[] array = s.toCharArray();
	    int i = 0, length = array.length;

	    i = 0;
	    while (i < length) {
	      final int c;

	      // Positions 0 to 3 have their own keys; default handles position 4.
	      switch (i % 5)
	      {
	        default:
	          c = 60; break;

	        case 0:
	          c = 23; break;

	        case 1:
	          c = 97; break;

	        case 2:
	          c = 21; break;

	        case 3:
	          c = 59; break;

	      }

	      // The compound XOR assignment narrows the int result back to char without an explicit
	      // cast.
	      array[i] ^= c;
	      i++;
	    }

	    return(new String(array));
	  }
}

/*
 * Swing panel that edits the settings of a random-substitution masking value for one table column.
 * setValue must run first: it stores the incoming value, fills the fields from its properties and
 * picks one of three layouts by column type (a start/end range for date and numeric columns, a
 * format combo plus pattern field for string columns, nothing at all for intervals). getValue then
 * reads the fields back into a new value, using the rangeVisible flag set by the layout step to
 * tell numeric ranges from string formats. Static NONE_ITEM and BLANK_FORMAT are shared by every
 * instance's format combo.
 */
package com.alvino.datamasking.wizard.panels;

import com.alvino.datamasking.MaskingDataUtils;
import com.alvino.datamasking.MaskingDateUtils;
import com.alvino.datamasking.MaskingGeneratorDefaults;
import com.alvino.datamasking.MaskingRandomFormattedString;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.MaskingValueException;
import com.alvino.datamasking.RandomSubstitutionValue;
import com.alvino.datamasking.wizard.MaskingValueFactory;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Timestamp;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Simple panel for entering and retrieving start and end values
 */

public class RangeValuePanel extends MaskingWizardPanel {

	/**
	 * 1000*60*60*24*365 is 31,536,000,000, beyond int range, so the 1000L literal keeps the
	 * product in long; the result is 315,360,000,000 ms and ignores leap days.
	 */
	private static final long TEN_YEARS_MILLIS = 1000L * 60 * 60 * 24 * 365
			* 10;

	private static final Dimension FIELD_SIZE = new Dimension(200, 21);
	private static final String EMPTY_TEXT = "";
	/**
	 * Plain String placed in the combo beside format objects; selecting it means the user types a
	 * custom pattern into formatField.
	 */
	private static String NONE_ITEM = decodeString(EMPTY_TEXT);

	private JTextField startField;
	private JTextField endField;
	private JTextField formatField;
	private JComboBox formatCombo;
	private HintTextArea hintArea;
	private JLabel startLabel;
	private JLabel endLabel;
	private JLabel formatComboLabel;
	private JLabel formatLabel;
	private Dimension preferredSize;
	private MaskingValue value;
	private boolean rangeVisible;
	/**
	 * Replaced by every constructor call, so the latest panel built sets the instance that
	 * setValue selects; it keeps its old value if construction throws.
	 */
	private static MaskingRandomFormattedString BLANK_FORMAT = null;
	/**
	 * Raised only while resetSelection changes the combo, so code reading isUpdating can tell a
	 * programmatic change from a user one.
	 */
	private boolean updating;
	private JCheckBox nullCheckBox;

	private int length; // length of the column for datetime types

	public RangeValuePanel() {
		super();
		// A failing format constructor only prints the trace and leaves BLANK_FORMAT as it was, so
		// the panel is still built.
		try {
			BLANK_FORMAT = new MaskingRandomFormattedString(
					decodeString(EMPTY_TEXT), EMPTY_TEXT);
		} catch (MaskingValueException e) {
			e.printStackTrace();
		}
		preferredSize = new Dimension(FIELD_SIZE);
		// Compound assignment casts back to int, so a scale factor of 2 turns the 200-pixel width
		// into 400.
		if (GUIDefaults.isWindowsLargeFont()) {
			preferredSize.width *= GUIDefaults.getFontScaleFactor();
			preferredSize.height = GUIDefaults.getFieldHeight();
		}
		
		// Six rows: start, end, format combo, format pattern, null checkbox, then the hint area,
		// which takes all spare height through weighty.
		setLayout(new GridBagLayout());

		startLabel = new JLabel(decodeString(EMPTY_TEXT));
		GridBagConstraints gbc_startLabel = new GridBagConstraints();
		gbc_startLabel.insets = new Insets(5, 15, 5, 5);
		gbc_startLabel.anchor = GridBagConstraints.WEST;
		gbc_startLabel.gridx = 0;
		gbc_startLabel.gridy = 0;
		add(startLabel, gbc_startLabel);

		startField = new JTextField();
		GridBagConstraints gbc_startField = new GridBagConstraints();
		gbc_startField.fill = GridBagConstraints.HORIZONTAL;
		gbc_startField.anchor = GridBagConstraints.NORTHWEST;
		gbc_startField.weightx = 1.0;
		gbc_startField.insets = new Insets(5, 0, 5, 5);
		gbc_startField.gridx = 1;
		gbc_startField.gridy = 0;
		add(startField, gbc_startField);
		startField.setColumns(10);

		endLabel = new JLabel(decodeString(EMPTY_TEXT));
		GridBagConstraints gbc_endLabel = new GridBagConstraints();
		gbc_endLabel.anchor = GridBagConstraints.WEST;
		gbc_endLabel.insets = new Insets(5, 15, 5, 5);
		gbc_endLabel.gridx = 0;
		gbc_endLabel.gridy = 1;
		add(endLabel, gbc_endLabel);

		endField = new JTextField();
		GridBagConstraints gbc_endField = new GridBagConstraints();
		gbc_endField.fill = GridBagConstraints.HORIZONTAL;
		gbc_endField.weightx = 1.0;
		gbc_endField.anchor = GridBagConstraints.NORTHWEST;
		gbc_endField.insets = new Insets(5, 0, 5, 5);
		gbc_endField.gridx = 1;
		gbc_endField.gridy = 1;
		add(endField, gbc_endField);
		endField.setColumns(10);

		formatComboLabel = new JLabel(decodeString(EMPTY_TEXT));
		GridBagConstraints gbc_formatComboLabel = new GridBagConstraints();
		gbc_formatComboLabel.anchor = GridBagConstraints.WEST;
		gbc_formatComboLabel.insets = new Insets(5, 15, 5, 5);
		gbc_formatComboLabel.gridx = 0;
		gbc_formatComboLabel.gridy = 2;
		add(formatComboLabel, gbc_formatComboLabel);

		formatCombo = new JComboBox();
		GridBagConstraints gbc_formatCombo = new GridBagConstraints();
		gbc_formatCombo.anchor = GridBagConstraints.NORTHWEST;
		gbc_formatCombo.insets = new Insets(5, 0, 5, 5);
		gbc_formatCombo.gridx = 1;
		gbc_formatCombo.gridy = 2;
		add(formatCombo, gbc_formatCombo);

		formatLabel = new JLabel(decodeString(EMPTY_TEXT));
		GridBagConstraints gbc_formatLabel = new GridBagConstraints();
		gbc_formatLabel.anchor = GridBagConstraints.WEST;
		gbc_formatLabel.insets = new Insets(5, 15, 5, 5);
		gbc_formatLabel.gridx = 0;
		gbc_formatLabel.gridy = 3;
		add(formatLabel, gbc_formatLabel);

		formatField = new JTextField();
		GridBagConstraints gbc_formatField = new GridBagConstraints();
		gbc_formatField.fill = GridBagConstraints.HORIZONTAL;
		gbc_formatField.anchor = GridBagConstraints.NORTHWEST;
		gbc_formatField.insets = new Insets(5, 0, 5, 5);
		gbc_formatField.gridx = 1;
		gbc_formatField.gridy = 3;
		add(formatField, gbc_formatField);
		formatField.setColumns(10);

		nullCheckBox = new JCheckBox(decodeString(EMPTY_TEXT));
		GridBagConstraints gbc_chckbxConvertEmptyStrings = new GridBagConstraints();
		gbc_chckbxConvertEmptyStrings.gridwidth = 2;
		gbc_chckbxConvertEmptyStrings.anchor = GridBagConstraints.WEST;
		gbc_chckbxConvertEmptyStrings.insets = new Insets(0, 15, 5, 0);
		gbc_chckbxConvertEmptyStrings.gridx = 0;
		gbc_chckbxConvertEmptyStrings.gridy = 4;
		add(nullCheckBox, gbc_chckbxConvertEmptyStrings);
		// Starts hidden and is never shown here, so getValue writes the null-handling property
		// only if a subclass or caller makes it visible.
		nullCheckBox.setVisible(false);

		hintArea = new HintTextArea();
		GridBagConstraints gbc_hintArea = new GridBagConstraints();
		gbc_hintArea.insets = new Insets(0, 15, 0, 0);
		gbc_hintArea.weighty = 1.0;
		gbc_hintArea.weightx = 1.0;
		gbc_hintArea.gridwidth = 2;
		gbc_hintArea.fill = GridBagConstraints.BOTH;
		gbc_hintArea.gridx = 0;
		gbc_hintArea.gridy = 5;
		add(hintArea, gbc_hintArea);

		hintArea.setText(decodeString(EMPTY_TEXT));

		getStartField().setPreferredSize(preferredSize);
		getEndField().setPreferredSize(preferredSize);
		getFormatField().setPreferredSize(preferredSize);
		getFormatCombo().setPreferredSize(preferredSize);

		// The combo is filled before its listeners are attached, so filling it fires neither
		// SaveListener nor EnterKeyListener.
		getFormatCombo().setRenderer(new ListItemRenderer());
		populateFormats();
		getFormatCombo().addActionListener(new SaveListener(this));
		getFormatField().addKeyListener(new EnterKeyListener(this));
	}

	/**
	 * The finally block clears the flag even if a listener fired by setSelectedItem throws.
	 */
	protected void resetSelection() {
		try {
			setUpdating(true);
			getFormatCombo().setSelectedItem(NONE_ITEM);
		} finally {
			setUpdating(false);
		}
	}

	/**
	 * When NONE_ITEM is selected it is a String, not a format, so the field keeps whatever custom
	 * pattern the user typed.
	 */
	protected void syncFormatText() {
		Object selectedItem = getFormatCombo().getSelectedItem();
		if (selectedItem instanceof MaskingRandomFormattedString) {
			getFormatField()
					.setText(
							((MaskingRandomFormattedString) selectedItem)
									.getFormat());
		}
	}

	public void setValue(MaskingValue value) {

		setMaskingValue(value);
		// Date properties hold epoch milliseconds as decimal text; a non-numeric one makes
		// parseLong throw, and this branch does not catch it.
		if (MaskingDataUtils.isTypeDate(value.getColumn())) {
			String start = (String) value
					.getProperty(MaskingValue.START_VALUE);
			String end = (String) value.getProperty(MaskingValue.END_VALUE);

			// An empty start defaults to ten years before now and an empty end to now, so if now
			// is N the range shown is N-315,360,000,000 to N.
			long startMillis = ServerStudioUtils.isEmpty(start) ? System.currentTimeMillis()
					- TEN_YEARS_MILLIS
					: Long.parseLong(start);
			long endMillis = ServerStudioUtils.isEmpty(end) ? System
					.currentTimeMillis() : Long
					.parseLong(end);

			TEColumn column = getMaskingValue().getColumn();
			// The column's declared length is kept for formatDateTime, which formats timestamp and
			// interval columns with it.
			setLength(value.getColumn().getColumnType()
					.getLength());
			if (MaskingDataUtils.isTypeTimestampOrInterval(value.getColumn())) {
				getStartField().setText(
						MaskingDateUtils
						.formatDateTime(new Timestamp(startMillis),
								getLength()));
			} else {
				getStartField().setText(
						MaskingDateUtils.formatDate(String
								.valueOf(startMillis), value
								.getColumn()));
			}
			if (MaskingDataUtils.isTypeTimestampOrInterval(value.getColumn())) {
				getEndField().setText(
						MaskingDateUtils.formatDateTime(new Timestamp(
								endMillis), getLength()));
			} else {
				getEndField()
				.setText(
						MaskingDateUtils.formatDate(String
								.valueOf(endMillis), value
								.getColumn()));

			}
			// Intervals are set up as ranges first and then hidden entirely, which also clears
			// rangeVisible; getValue still parses the hidden start and end text because it tests
			// isTypeDate before rangeVisible.
			setRangeControlsVisible(true);
			if (MaskingDataUtils.isInterval(column)) {
				hideAllFields();
			}
		} else if (MaskingDataUtils.isTypeString(value.getColumn())) {
			setRangeControlsVisible(false);
			MaskingRandomFormattedString format = (MaskingRandomFormattedString) value
					.getProperty(MaskingValue.STRING_FORMAT);
			// A stored format not in the combo is shown as NONE_ITEM plus its pattern in the text
			// field.
			if (format != null) {
				selectFormat(format);
			} else {
				getFormatCombo().setSelectedItem(BLANK_FORMAT);
			}
		} else { // numeric
			setRangeControlsVisible(true);
			try {
				String start2 = (String) value
						.getProperty(MaskingValue.START_VALUE);
				String end2 = (String) value
						.getProperty(MaskingValue.END_VALUE);

				// Only the start property is tested: when it is empty both fields get defaults,
				// smallint columns 0 to DEFAULT_SMALLINT_RANGE_MAX and other numerics
				// DEFAULT_NUMERIC_RANGE_MIN to DEFAULT_NUMERIC_RANGE_MAX; otherwise both stored
				// texts are copied as they are.
				if (ServerStudioUtils.isEmpty(start2)) {
					if (MaskingDataUtils.isTypeSmall(value
							.getColumn())) {
						getStartField().setText(String.valueOf(0));
						getEndField()
						.setText(
								String
								.valueOf(MaskingGeneratorDefaults.DEFAULT_SMALLINT_RANGE_MAX));
					} else {

						getStartField()
						.setText(
								String
								.valueOf(MaskingGeneratorDefaults.DEFAULT_NUMERIC_RANGE_MIN));
						getEndField()
						.setText(
								String
								.valueOf(MaskingGeneratorDefaults.DEFAULT_NUMERIC_RANGE_MAX));
					}
				} else {
					getStartField().setText(start2);
					getEndField().setText(end2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A missing property gives null, and equalsIgnoreCase(null) is false, so the box is then
		// unchecked.
		String nv = (String) value
		.getProperty(MaskingValue.NULL_VALUE_DO_NOT_OVERWRITE);
		getNullCheckBox().setSelected(
				decodeString(EMPTY_TEXT).equalsIgnoreCase(nv));
	}

	/**
	 * Linear search by equals; a match selects its index, which fires the combo's action listeners
	 * while updating is false.
	 */
	private void selectFormat(MaskingRandomFormattedString format) {
		boolean selected = false;

		final int numItems = getFormatCombo().getItemCount();
		for (int i = 0; i < numItems; i++) {
			if (format.equals(getFormatCombo().getItemAt(i))) {
				getFormatCombo().setSelectedIndex(i);
				selected = true;
				break;
			}
		}

		// Falling back to NONE_ITEM with the pattern copied into the field lets getSelectedFormat
		// rebuild an equal format from the field later.
		if (!selected) {
			getFormatCombo().setSelectedItem(NONE_ITEM);
			getFormatField().setText(format.getFormat());
		}
	}

	void populateFormats() {

		getFormatCombo().setRenderer(new ListItemRenderer());
		// Both insertions go to index 0, so BLANK_FORMAT ends up first and NONE_ITEM second, with
		// the four preset formats appended after them at indexes 2 to 5.
		getFormatCombo().insertItemAt(NONE_ITEM, 0);
		try {
			getFormatCombo().insertItemAt(BLANK_FORMAT, 0);
			MaskingRandomFormattedString format1 = new MaskingRandomFormattedString(
					decodeString(EMPTY_TEXT), decodeString(EMPTY_TEXT));
			getFormatCombo().addItem(format1);
			format1 = new MaskingRandomFormattedString(
					decodeString(EMPTY_TEXT), decodeString(EMPTY_TEXT));
			getFormatCombo().addItem(format1);
			format1 = new MaskingRandomFormattedString(
					decodeString(EMPTY_TEXT), decodeString(EMPTY_TEXT));
			getFormatCombo().addItem(format1);
			format1 = new MaskingRandomFormattedString(
					decodeString(EMPTY_TEXT), decodeString(EMPTY_TEXT));
			getFormatCombo().addItem(format1);
		} catch (Exception e) {
			// formats after a failing one are not added
		}
	}

	/**
	 * Range controls and format controls are shown as opposite groups; the stored flag is what
	 * getValue later uses to choose between them for non-date columns.
	 */
	private void setRangeControlsVisible(boolean range) {
		getHintArea().setVisible(!range);
		getFormatCombo().setVisible(!range);
		getFormatField().setVisible(!range);
		getStartField().setVisible(range);
		getEndField().setVisible(range);
		getStartLabel().setVisible(range);
		getEndLabel().setVisible(range);
		getFormatLabel().setVisible(!range);
		getFormatComboLabel().setVisible(!range);
		getHintArea().setVisible(!range);
		setRangeVisible(range);
	}

	private void hideAllFields() {
		getHintArea().setVisible(false);
		getFormatCombo().setVisible(false);
		getFormatField().setVisible(false);
		getStartField().setVisible(false);
		getEndField().setVisible(false);
		getStartLabel().setVisible(false);
		getEndLabel().setVisible(false);
		getFormatLabel().setVisible(false);
		getFormatComboLabel().setVisible(false);
		getHintArea().setVisible(false);
		setRangeVisible(false);
	}

	/**
	 * Always builds a fresh RandomSubstitutionValue from the stored column and index, so the value
	 * passed to setValue is never changed; setValue must have run or getMaskingValue returns null.
	 */
	public MaskingValue getValue() throws MaskingValueException {
		RandomSubstitutionValue value = MaskingValueFactory
				.createRandomSubstitutionValue(getMaskingValue().getColumn(),
						getMaskingValue().getColumnIndex());
		if (MaskingDataUtils.isTypeDate(getMaskingValue().getColumn())) {
			getMaskingValue().getColumn().getTable()
					.getAccessor().getConnection();

			// Field text is parsed back into milliseconds against the column type; any failure is
			// rethrown as a MaskingValueException carrying the original message, and the start
			// field is checked before the end.
			try {
				value.setProperty(
						MaskingValue.START_VALUE,
						String
						.valueOf(MaskingDateUtils
								.getTimestampInMills(
										getStartField().getText(),
										getMaskingValue().getColumn())));
			} catch (Exception t) {
				throw MaskingValueException.createMaskingValueException(t
						.getMessage());
			}

			try {
				value.setProperty(
						MaskingValue.END_VALUE,
						String.valueOf(MaskingDateUtils
								.getTimestampInMills(getEndField().getText(),
										getMaskingValue().getColumn())));
			} catch (Exception t) {
				throw MaskingValueException.createMaskingValueException(t
						.getMessage());
			}
			value.setProperty(MaskingValue.RANGE_SPECIFIED, Boolean.TRUE
					.toString());
		} else if (isRangeVisible()) {
			value.setProperty(MaskingValue.START_VALUE, getStartField()
					.getText());
			value
			.setProperty(MaskingValue.END_VALUE, getEndField()
					.getText());
			value.setProperty(MaskingValue.RANGE_SPECIFIED, Boolean.TRUE
					.toString());
		} else {
			value.setProperty(MaskingValue.STRING_FORMAT, getSelectedFormat());
		}

		// Checking visibility rather than the box alone keeps the property out of the value
		// whenever the checkbox is hidden.
		if (getNullCheckBox().isVisible()) {
			value.setProperty(MaskingValue.NULL_VALUE_DO_NOT_OVERWRITE, String
					.valueOf(getNullCheckBox().isSelected()));
		}

		return value;
	}

	/**
	 * NONE_ITEM yields a new format named NONE_ITEM with the field text as its pattern, and that
	 * constructor may throw; any other selection is cast directly, so an empty selection returns
	 * null because NONE_ITEM.equals(null) is false.
	 */
	private MaskingRandomFormattedString getSelectedFormat()
	throws MaskingValueException {
		MaskingRandomFormattedString rtn = null;
		Object selected = getFormatCombo().getSelectedItem();
		if (NONE_ITEM.equals(selected)) {
			rtn = new MaskingRandomFormattedString(NONE_ITEM, getFormatField()
					.getText());
		} else {
			rtn = (MaskingRandomFormattedString) selected;
		}
		return rtn;
	}

	/**
	 * The panel is its own content component.
	 */
	public JComponent getContent() {
		return this;
	}

	public JComboBox getFormatCombo() {
		return formatCombo;
	}

	protected JTextField getFormatField() {
		return formatField;
	}

	protected HintTextArea getHintArea() {
		return hintArea;
	}

	protected JTextField getStartField() {
		return startField;
	}

	protected JTextField getEndField() {
		return endField;
	}

	protected JLabel getStartLabel() {
		return startLabel;
	}

	protected JLabel getEndLabel() {
		return endLabel;
	}

	protected JLabel getFormatComboLabel() {
		return formatComboLabel;
	}

	protected JLabel getFormatLabel() {
		return formatLabel;
	}

	protected MaskingValue getMaskingValue() {
		return value;
	}

	protected void setMaskingValue(MaskingValue value) {
		this.value = value;
	}

	/**
	 * Meaningful only after setValue has picked a layout; it starts false.
	 */
	protected boolean isRangeVisible() {
		return rangeVisible;
	}

	protected void setRangeVisible(boolean rangeVisible) {
		this.rangeVisible = rangeVisible;
	}

	protected boolean isUpdating() {
		return updating;
	}

	protected void setUpdating(boolean updating) {
		this.updating = updating;
	}

	protected JCheckBox getNullCheckBox() {
		return nullCheckBox;
	}

	protected int getLength() {
		return length;
	}

	protected void setLength(int length) {
		this.length = length;
	}

	/**
	 * Position i uses the key value chosen by i % 5, so index 7 takes the case-2 value; applying
	 * the method twice returns the input because XOR is its own inverse.
	 */
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		int strlen = chars.length;
		int i = 0;
		// XOR with a repeating five-value key
		while (i < strlen) {
			switch (i % 5) {
			case 0:
				chars[i] = (char) (chars[i] ^ 126);
				break;
			case 1:
				chars[i] = (char) (chars[i] ^ 24);
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ 77);
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ 92);
				break;
			case 4:
				chars[i] = (char) (chars[i] ^ 92);
				break;
			}
			i++;
		}
		return new String(chars);
	}
}

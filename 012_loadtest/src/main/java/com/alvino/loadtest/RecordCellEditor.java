/*
 * Table cell editor that picks a different input component per column: a file path chooser for
 * column 0, bounded spin fields for columns 1 and 3, a two-entry combo box for column 2, and the
 * inherited text field for any other column. getTableCellEditorComponent records in editMode which
 * component it returned, and getCellEditorValue reads the edited value back from that same
 * component, so the two must be called in that order.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

public class RecordCellEditor extends DefaultCellEditor {
	private FileChooserField fileField = new FileChooserField(decodeString(""));
	private SpinEditField spinField = new SpinEditField();
	/**
	 * Static, so every instance of this editor shares one text field for the default columns.
	 */
	private static JTextField textField = new JTextField();
	private JComboBox comboBox = new JComboBox();
	private static final int MODE_TEXT = 0;
	private static final int MODE_FILE = 1;
	private static final int MODE_SPIN = 2;
	private static final int MODE_COMBO = 3;
	private int editMode = MODE_TEXT;

	public RecordCellEditor() {
		super(textField);
		DefaultComboBoxModel defaultcomboboxmodel = new DefaultComboBoxModel(
				(new String[] {decodeString(""),
						decodeString("") }));
		comboBox.setModel(defaultcomboboxmodel);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		String text = (value != null) ? value.toString() : "";

		switch (column) {
		default:
			editMode = MODE_TEXT;
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);

		case 3:
			spinField.setText((value != null) ? value.toString() : "");
			spinField.setMinimumValue(0L);
			// Column 3 accepts 0 to 9999999; column 1 below accepts 1 to 999.
			spinField.setMaximumValue(9999999L);
			editMode = MODE_SPIN;
			return spinField;

		case 2:
			// Selects the second entry when the cell text equals the fixed constant, ignoring
			// case, and the first entry otherwise.
			comboBox.setSelectedIndex(decodeString("")
					.equalsIgnoreCase(text) ? 1 : 0);
			editMode = MODE_COMBO;
			return comboBox;

		case 1:
			spinField.setText(text);
			spinField.setMinimumValue(1L);
			spinField.setMaximumValue(999L);
			editMode = MODE_SPIN;
			return spinField;

		case 0:
			fileField.setPath(text);
			editMode = MODE_FILE;
			return fileField;
		}
	}

	public Object getCellEditorValue() {
		switch (editMode) {

		default:
			return super.getCellEditorValue();
		case MODE_COMBO:
			return comboBox.getSelectedItem();
		case MODE_SPIN:
			// Spin values come back as text, not as numbers.
			return spinField.getText();
		case MODE_FILE:
			return fileField.getPath();
		}
	}

	// XORs each character with a repeating five-character key
	private static String decodeString(String s) {
		char ac[] = s.toCharArray();
		int i = ac.length;
		char c1;
		int idx = 0;
		while (idx < i) {
			switch (idx % 5) {
			case 0:
				c1 = '\b';
				break;

			case 1:
				c1 = 't';
				break;

			case 2:
				c1 = '4';
				break;

			case 3:
				c1 = 'H';
				break;

			default:
				c1 = 'r';
				break;
			}
			ac[idx] ^= c1;
			idx++;
		}

		return new String(ac);
	}
}

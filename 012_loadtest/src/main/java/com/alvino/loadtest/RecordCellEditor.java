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
	private static JTextField textField = new JTextField();
	private JComboBox comboBox = new JComboBox();
	private static final int MODE_TEXT = 0;
	private static final int MODE_SPIN = 1;
	private static final int MODE_CHOICE = 2;
	private static final int MODE_COMBO = 3;
	private int editMode = 0;

	public RecordCellEditor() {
		super(textField);
		DefaultComboBoxModel defaultcomboboxmodel = new DefaultComboBoxModel(
				(new String[] {decodeString(""),
						decodeString("") }));
		comboBox.setModel(defaultcomboboxmodel);
	}

	public Component getTableCellEditorComponent(JTable jtable, Object obj,
			boolean flag, int i, int j) {
		String s = (obj != null) ? obj.toString() : "";

		switch (j) {
		default:
			editMode = 0;
			return super.getTableCellEditorComponent(jtable, obj, flag, i, j);

		case 3:
			spinField.setText((obj != null) ? obj.toString() : "");
			spinField.setMinimumValue(0L);
			spinField.setMaximumValue(9999999L);
			editMode = 2;
			return spinField;

		case 2:
			comboBox.setSelectedIndex(decodeString("")
					.equalsIgnoreCase(s) ? 1 : 0);
			editMode = 3;
			return comboBox;

		case 1:
			spinField.setText(s);
			spinField.setMinimumValue(1L);
			spinField.setMaximumValue(999L);
			editMode = 2;
			return spinField;

		case 0:
			fileField.setPath(s);
			editMode = 1;
			return fileField;
		}
	}

	public Object getCellEditorValue() {
		switch (editMode) {

		default:
			return super.getCellEditorValue();
		case 3:
			return comboBox.getSelectedItem();
		case 2:
			return spinField.getText();
		case 1:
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

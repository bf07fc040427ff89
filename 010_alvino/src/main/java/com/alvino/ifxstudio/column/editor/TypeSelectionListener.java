/*
 * When the start unit changes, narrows the end combo to the field names from the chosen start
 * onward. It shows or hides the second-field editor and its label according to the column's
 * generic type code and the start item. It then rebuilds the type, and unless the owner's building
 * flag is set, fires the type and stores it on the column.
 */
package com.alvino.ifxstudio.column.editor;

import com.alvino.ifxstudio.api.tableeditor.DataType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

class TypeSelectionListener implements ActionListener {

	private final DateTimeQualifierPanel owner;

	TypeSelectionListener(DateTimeQualifierPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int offset = DateTimeQualifierPanel.getStartCombo(owner).getSelectedIndex();
		// Counts the names from offset to the end of fieldNames; with 7 names and offset 2, end is
		// 5.
		int end = owner.fieldNames.length - offset;

		int typeCode = DateTimeQualifierPanel.getColumn(owner).getColumnType().getGenericTypeCode();
		// For code 14, a start below index 2 keeps only the names before index 2, so offset 0
		// gives 2 names and offset 1 gives 1.
		if(typeCode == 14) {
			if(offset<2) {
				end = 2 - offset;
			}
		}
		String[] field = new String[end];
		// The start combo needs a selection inside fieldNames, because an index of -1 makes
		// arraycopy throw.
		System.arraycopy(owner.fieldNames, offset, field, 0, end);

		boolean startMatches=DateTimeQualifierPanel.getStartCombo(owner).getSelectedItem().equals(startItem);
		// Code 14 with the matching start item hides the field. The minimum is lowered to 0 before
		// setValue(0), so the value stays within range.
		if(startMatches && DateTimeQualifierPanel.getColumn(owner).getColumnType().getGenericTypeCode() == 14) {
			DateTimeQualifierPanel.getSecondField(owner).setVisible(false);
			DateTimeQualifierPanel.getFieldLabel(owner).setVisible(false);
			if(!owner.building) {
				DateTimeQualifierPanel.getSecondField(owner).setMinimum(0);
			}
			if(!owner.building) {
				DateTimeQualifierPanel.getSecondField(owner).setValue(0);
			}
		}
		else if(DateTimeQualifierPanel.getColumn(owner).getColumnType().getGenericTypeCode() != 10) {
			DateTimeQualifierPanel.getSecondField(owner).setVisible(true);
			DateTimeQualifierPanel.getFieldLabel(owner).setVisible(true);
			if(!owner.building) {
				DateTimeQualifierPanel.getSecondField(owner).setMaximum(9);
			}
			if(!owner.building) {
				DateTimeQualifierPanel.getSecondField(owner).setMinimum(1);
			}
			if(!owner.building) {
				DateTimeQualifierPanel.getSecondField(owner).setValue(owner.codeOffsets[DateTimeQualifierPanel.indexOfItem(owner, DateTimeQualifierPanel.getStartCombo(owner).getSelectedItem())]);
			}
		}
		DateTimeQualifierPanel.getEndCombo(owner).setModel(new DefaultComboBoxModel<String>(field));
		// Selects the widest end unit. When offset equals the length, field is empty and index -1
		// clears the selection.
		DateTimeQualifierPanel.getEndCombo(owner).setSelectedIndex(field.length - 1);

		DataType dateTimeType = DateTimeQualifierPanel.buildType(owner);
		// The building flag suppresses events and column writes during setup, while the controls
		// above still update.
		if(!owner.building) {
			owner.fireDataTypeChanged(dateTimeType);
		}
		if(!owner.building) {
			DateTimeQualifierPanel.getColumn(owner).setColumnType(dateTimeType);
		}
	}
	private static String startItem;
	static {
		// decodes the encoded constant in place
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 57;
				break;
			case 2:
				key = 39;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 68;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		startItem = new String(chars).intern();
	}
}

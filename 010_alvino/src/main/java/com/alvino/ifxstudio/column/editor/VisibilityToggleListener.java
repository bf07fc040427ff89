/*
 * When the end unit changes, shows the precision field and the length label only if the end item
 * equals precisionItem. Outside building it sets the precision to 3, then rebuilds the type and
 * fires and stores it unless building.
 */
package com.alvino.ifxstudio.column.editor;

import com.alvino.ifxstudio.api.tableeditor.DataType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VisibilityToggleListener implements ActionListener {

	private final DateTimeQualifierPanel owner;

	VisibilityToggleListener(DateTimeQualifierPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A null selection, such as from an empty model, ends the handler before equals is called
		// or any type is built.
		if(DateTimeQualifierPanel.getEndCombo(owner).getSelectedItem() == null) return;

		if(DateTimeQualifierPanel.getEndCombo(owner).getSelectedItem().equals(precisionItem)) {
			DateTimeQualifierPanel.getPrecisionField(owner).setVisible(true);
			DateTimeQualifierPanel.getLengthLabel(owner).setVisible(true);
			if(!owner.building) {
				// The default is written only outside building, so a value set during setup is
				// kept.
				DateTimeQualifierPanel.getPrecisionField(owner).setValue(3);
			}
		} else {
			DateTimeQualifierPanel.getPrecisionField(owner).setVisible(false);
			DateTimeQualifierPanel.getLengthLabel(owner).setVisible(false);
		}
		DataType dateTimeType = DateTimeQualifierPanel.buildType(owner);
		if(!owner.building) {
			owner.fireDataTypeChanged(dateTimeType);
		}
		// Firing precedes the store, so listeners see the previous type as the old value.
		if(!owner.building) {
			DateTimeQualifierPanel.getColumn(owner).setColumnType(dateTimeType);
		}
	}
	private static String precisionItem;
	static {
		// decodes the encoded constant in place
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 8;
				break;
			default:
				key = 48;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		precisionItem = new String(chars).intern();
	}
}

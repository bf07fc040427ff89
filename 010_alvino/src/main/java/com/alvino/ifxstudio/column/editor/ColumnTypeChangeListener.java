/*
 * On a property change, reads the size from the owning DataLengthPanel's size editor, builds a
 * type with that size, fires it to the panel's listeners and then stores it on the column. The
 * three checks run in order and the last match wins, so a definition starting with typePrefix
 * becomes an lvarchar built from the table's accessor even when the code is 0 or 15. If no check
 * matches, dataType stays null, and null is both fired and stored.
 */
package com.alvino.ifxstudio.column.editor;

import com.alvino.ifxstudio.informix.InformixType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ColumnTypeChangeListener implements PropertyChangeListener {

	private final DataLengthPanel owner;

	ColumnTypeChangeListener(DataLengthPanel owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		int size = DataLengthPanel.getSizeEditor(owner).readValue();
		InformixType dataType = null;
		// generic type codes 0 and 15 keep their type with the new size
		if(DataLengthPanel.getColumn(owner).getColumnType().getGenericTypeCode() == 0) {
			dataType = new InformixType(0, size);
		}
		if(DataLengthPanel.getColumn(owner).getColumnType().getGenericTypeCode() == 15) {
			dataType = new InformixType(15, size);
		}
		if(DataLengthPanel.getColumn(owner).getColumnType().getTypeDefinition().toLowerCase().startsWith(typePrefix)) {
			dataType = InformixType.createLvarchar(DataLengthPanel.getColumn(owner).getTable().getAccessor(), size);
		}
		// Firing comes before setColumnType so that each event still carries the previous type as
		// its old value.
		owner.fireDataTypeChanged(dataType);
		DataLengthPanel.getColumn(owner).setColumnType(dataType);
	}
	private static String typePrefix;
	static {
		// decodes the encoded constant in place
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 46;
				break;
			case 1:
				key = 31;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 45;
				break;
			default:
				key = 32;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		typePrefix = new String(chars).intern();
	}
}

/*
 * On a property change, reads the owning CharLengthPanel's length field. Only when the column's
 * type is serial, it replaces that type with one of the same generic code and the new length.
 */
package com.alvino.ifxstudio.column.editor;

import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.informix.InformixType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SerialTypeListener implements PropertyChangeListener {

	private final CharLengthPanel owner;

	SerialTypeListener(CharLengthPanel owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		int length = CharLengthPanel.getLengthField(owner).readValue();
		DataType dataType = CharLengthPanel.getColumn(owner).getColumnType();
		if(InformixType.isSerial(dataType.getGenericTypeCode())) {
			InformixType serialType = new InformixType(dataType.getGenericTypeCode(), length);
			// Here the column is updated before firing, so the event built by fireDataTypeChanged
			// carries this new type as both its old and its new value.
			CharLengthPanel.getColumn(owner).setColumnType(serialType);
			owner.fireDataTypeChanged(CharLengthPanel.getColumn(owner).getColumnType());
		}
	}

}

/*
 * On any property change, rebuilds the date-time type from the owning DateTimeQualifierPanel's
 * current controls. It fires that type to the panel's listeners while the column still holds the
 * old type, then stores it.
 */
package com.alvino.ifxstudio.column.editor;

import com.alvino.ifxstudio.api.tableeditor.DataType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DataTypePropertyListener implements PropertyChangeListener {

	private final DateTimeQualifierPanel owner;

	DataTypePropertyListener(DateTimeQualifierPanel owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		DataType dataType = DateTimeQualifierPanel.buildType(owner);
		owner.fireDataTypeChanged(dataType);
		DateTimeQualifierPanel.getColumn(owner).setColumnType(dataType);
	}

}

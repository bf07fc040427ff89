/*
 * Rebuilds the type from the DateTimeQualifierPanel's controls on each property change. Firing
 * comes before setColumnType, so every listener's event carries the previous type as its old
 * value.
 */
package com.alvino.ifxstudio.column.editor;

import com.alvino.ifxstudio.api.tableeditor.DataType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DataTypeRefreshListener implements PropertyChangeListener {

	private final DateTimeQualifierPanel owner;

	DataTypeRefreshListener(DateTimeQualifierPanel owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		DataType dataType = DateTimeQualifierPanel.buildType(owner);
		owner.fireDataTypeChanged(dataType);
		DateTimeQualifierPanel.getColumn(owner).setColumnType(dataType);
	}

}

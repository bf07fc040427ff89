package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.DataType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The type editor changed the column's type: the dialog shows the new type.
 */
class DataTypeChangeListener implements PropertyChangeListener {

	private final ColumnEditorDialog dialog;

	DataTypeChangeListener(ColumnEditorDialog dialog) {
		this.dialog = dialog;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		DataType type = (DataType) evt.getNewValue();
		if (type != null) {
			dialog.setSqlText(ColumnEditorDialog.typeNameOf(dialog, type));
		}
	}

}

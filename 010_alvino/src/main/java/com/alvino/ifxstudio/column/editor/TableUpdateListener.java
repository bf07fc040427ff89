/*
 * Reacts to every property change by calling DecimalPrecisionPanel.refresh on its owner, and the
 * event's contents are ignored.
 */
package com.alvino.ifxstudio.column.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TableUpdateListener implements PropertyChangeListener {

	private final DecimalPrecisionPanel owner;

	TableUpdateListener(DecimalPrecisionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		DecimalPrecisionPanel.refresh(owner);
	}

}

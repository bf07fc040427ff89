/*
 * Any property change, whatever its name or values, makes the owning DecimalPrecisionPanel run its
 * static refresh.
 */
package com.alvino.ifxstudio.column.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TableRefreshListener implements PropertyChangeListener {

	private final DecimalPrecisionPanel owner;

	TableRefreshListener(DecimalPrecisionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		DecimalPrecisionPanel.refresh(owner);
	}

}

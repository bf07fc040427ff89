/*
 * Lets bean property changes trigger the same controller refresh as the action forwarders; the
 * property name and the old and new values are never examined.
 */
package com.alvino.ae.externaltables;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// Forwards property changes to the controller's refresh.
class PropertyChangeForwarder implements PropertyChangeListener {
	private final ExternalTablesController owner;

	PropertyChangeForwarder(ExternalTablesController owner) {
		this.owner = owner;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		ExternalTablesController.refresh(owner);
	}
}

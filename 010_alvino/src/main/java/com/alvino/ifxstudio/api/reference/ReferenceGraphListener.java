package com.alvino.ifxstudio.api.reference;

/**
 * A ReferenceGraphListener is notified to all changes
 * in a reference graph.
 */
public interface ReferenceGraphListener {

	/** notifies a listener about graph changes */
	public void graphChanged(ReferenceGraphEvent evt);
	
}

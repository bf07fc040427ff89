/*
 * Forwards Swing ancestor-added and ancestor-removed events to the owning AnimatedStatusLabel's
 * package-private handlers, and drops moved events.
 */
package com.alvino.ifxstudio.ui.status;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class AncestorForwarder implements AncestorListener
{
	private final AnimatedStatusLabel owner;

	AncestorForwarder(AnimatedStatusLabel owner)
	{
		this.owner = owner;
	}

	public void ancestorAdded(AncestorEvent evt)
	{
		owner.onAncestorAdded(evt);
	}

	public void ancestorMoved(AncestorEvent evt)
	{
		// not used
	}

	public void ancestorRemoved(AncestorEvent evt)
	{
		owner.onAncestorRemoved(evt);
	}

}

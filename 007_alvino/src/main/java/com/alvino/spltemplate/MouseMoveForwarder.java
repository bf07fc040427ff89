package com.alvino.spltemplate;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * This class forwards mouse-moved events from the standard event
 * listener to an {@link ExplainTip}.
 */
class MouseMoveForwarder extends MouseMotionAdapter {
	/**
	 * The <code>ExplainTip</code> that receives mouse-moved events.
	 */
	private final ExplainTip target;

	/**
	 * Creates a new <code>MouseMoveForwarder</code>.
	 *
	 * @param target the <code>ExplainTip</code> object
	 */
	MouseMoveForwarder(final ExplainTip target) {
		super();
		this.target = target;
	}

	/**
	 * Forwards this event to the target object.
	 *
	 * @param e the event
	 */
	public void mouseMoved(final MouseEvent e) {
		this.target.handleMouseMoved(e);
	}
}

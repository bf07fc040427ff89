/*
 * When a watched component loses focus, calls getColumn on the owning FragmentationPanel and
 * ignores the result.
 */
package com.alvino.ifxstudio.column.editor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostForwarder extends FocusAdapter {

	private final FragmentationPanel owner;

	FocusLostForwarder(FragmentationPanel owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent e) {
		owner.getColumn();
	}

}

/*
 * List selection listener that calls BuildFlags.onSelectionChanged for its dialog on every event
 * without inspecting it, so adjusting events also trigger it.
 */
package ags.config;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Responds to a selection change notification.
 */
class SelectionChangeListener implements ListSelectionListener {

	private final BuildFlags dialog;
	
	
	SelectionChangeListener(BuildFlags dialog) {
		this.dialog = dialog;
	}

	
	public void valueChanged(ListSelectionEvent e) {
		BuildFlags.onSelectionChanged(dialog);
	}
}

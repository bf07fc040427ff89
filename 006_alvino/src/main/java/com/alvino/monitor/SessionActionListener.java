package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An {@link ActionListener}
 * pass-through to {@link SettingsPanel}.
 * 
 **/
class SessionActionListener implements ActionListener {

	private final SettingsPanel   pan;

	/**
	 * Construct a SessionActionListener.
	 * 
	 * @param pan the parent controller to forward events to
	 **/
	SessionActionListener(SettingsPanel pan) {
		this.pan = pan;
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * Forwards event to containing {@link SettingsPanel} for handling.
	 **/
	public void actionPerformed(ActionEvent ev) { this.pan.onSessionAction(ev); }
}

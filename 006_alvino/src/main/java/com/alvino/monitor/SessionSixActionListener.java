package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An {@link ActionListener} that passes command 6 to a {@link SettingsPanel}.
 * 
 **/
class SessionSixActionListener implements ActionListener {

	private final SettingsPanel   pan;

	/**
	 * Construct a SessionSixActionListener.
	 * 
	 * @param pan the controller that manages this action listener
	 **/
	SessionSixActionListener(SettingsPanel pan) {
		this.pan = pan;
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * Passes command 6 to the containing {@link SettingsPanel pan}.
	 **/
	public void actionPerformed(ActionEvent ev) {
		this.pan.performCommand(6);
	}
}

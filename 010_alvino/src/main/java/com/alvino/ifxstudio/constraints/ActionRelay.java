package com.alvino.ifxstudio.constraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates action events to the handler.
 *
 */
class ActionRelay implements ActionListener {
	
	private final ActionHandler handler;
	
	ActionRelay(ActionHandler handler) {
		this.handler = handler;
	}
	
	/**
	 * Relays the event.
	 * @param e the event.
	 */
	public void actionPerformed(ActionEvent e) {
		handler.handleEvent(e);
	}
	
}

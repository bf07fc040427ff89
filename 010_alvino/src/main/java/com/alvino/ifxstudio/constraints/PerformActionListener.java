/*
 * Turns every action event into a call to performAction with the fixed code 1006 on its
 * ActionController, and the event itself is ignored.
 */
package com.alvino.ifxstudio.constraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener implements ActionListener {
	
	private final ActionController target;

	PerformActionListener(ActionController target) {
		this.target = target;
	}

	public void actionPerformed(ActionEvent e) {
		target.performAction(1006);
	}

}

/*
 * Passes every action event it receives straight to the dialog given at construction by calling
 * that dialog's handleAction method.
 */
package com.alvino.ifxstudio.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
	private final ProfileMoveDialog delegate;
	
	ForwardingActionListener(ProfileMoveDialog dialog) {
		delegate = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		this.delegate.handleAction(e);
	}
}

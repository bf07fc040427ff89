/*
 * Forwards each button action, event included, to the owning DialogWindow's onCancel.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.hpl.DialogWindow;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CancelButtonListener implements ActionListener {
	private final DialogWindow owner;

	public CancelButtonListener(final DialogWindow owner) {
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e) {
		owner.onCancel(e);
	}

}

/*
 * On every action, enables the owner's check text area exactly when its check box is selected,
 * reading both through DialogWindow's static accessors.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.hpl.DialogWindow;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SelectionEnableListener implements ActionListener {
	private final DialogWindow owner;

	public SelectionEnableListener(final DialogWindow owner) {
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e) {
		DialogWindow.checkTextAreaOf(owner).setEnabled(DialogWindow.checkBoxOf(owner).isSelected());
	}

}

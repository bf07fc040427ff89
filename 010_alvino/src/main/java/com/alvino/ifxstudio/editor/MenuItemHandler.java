/*
 * Routes action events to the owning TextEditorArea's performMenuAction, but only when the event
 * source is a JMenuItem; events from any other source are dropped without notice.
 */
package com.alvino.ifxstudio.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class MenuItemHandler implements ActionListener {
	private final TextEditorArea owner;

	MenuItemHandler(TextEditorArea owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() instanceof JMenuItem) {
			owner.performMenuAction((JMenuItem) event.getSource());
		}
	}
}

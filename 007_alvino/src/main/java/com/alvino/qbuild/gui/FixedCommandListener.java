package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to events on the Fix command
 * 
 */
class FixedCommandListener implements ActionListener {

	private final GraphEditor editor;

	/**
	 * Constructor
	 * 
	 * @param editor
	 *            the GraphEditor
	 */
	FixedCommandListener(GraphEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		GraphEditor.executeCommand(this.editor, 1015);
	}

}

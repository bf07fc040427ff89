package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Increments the value of the editor window's control by one.
 */
class IncrementListener implements ActionListener {

	private final EditorWindow window;
	
	IncrementListener(EditorWindow window) {
		this.window = window;
	}
	
	public void actionPerformed(ActionEvent e) {
		int value;
		value = EditorWindow.getValueControl(window).getValue();
		EditorWindow.getValueControl(window).setValue(value + 1);
	}

}

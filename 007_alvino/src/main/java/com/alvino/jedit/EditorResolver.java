package com.alvino.jedit;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Finds the text area an editing action was fired on.
 */
class EditorResolver {
	/** The text area that is the source of the event or holds it; else the active editor. */
	static ConfigFlags getEditor(ActionEvent event) {
		Object source = event.getSource();
		for (Component c = source instanceof Component ? (Component) source : null; c != null; c = c.getParent()) {
			if (c instanceof ConfigFlags) {
				return (ConfigFlags) c;
			}
		}
		return QueryEditor.getActiveEditor();
	}
}

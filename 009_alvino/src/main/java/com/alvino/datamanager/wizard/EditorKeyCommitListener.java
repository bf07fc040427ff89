/*
 * Forwards key-typed and key-released events to FileTargetPage.onNameKey, and because a printable
 * keystroke fires both, the handler runs twice for each such key.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EditorKeyCommitListener extends KeyAdapter{
	private final FileTargetPage target;
	EditorKeyCommitListener(FileTargetPage caller) {
		target = caller;
	}
	
	public void keyTyped(KeyEvent e) {
		target.onNameKey(e);
	}
	public void keyReleased(KeyEvent e) {
		target.onNameKey(e);
	}
}

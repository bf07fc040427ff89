/*
 * Key adapter that reacts only to key releases, passing each one to the owning QueryWindow's
 * onKeyReleased method.
 */
package com.alvino.ifxstudio.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseHandler extends KeyAdapter {
	private final QueryWindow owner;

	KeyReleaseHandler(QueryWindow owner) {
		this.owner = owner;
	}

	public void keyReleased(KeyEvent e) {
		owner.onKeyReleased(e);
	}

}

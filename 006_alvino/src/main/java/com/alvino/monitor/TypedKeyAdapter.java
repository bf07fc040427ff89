/*
 * Forwards key-typed events to the KeyInputHandler given at construction; pressed and released
 * events are ignored.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TypedKeyAdapter extends KeyAdapter {
	
	private final KeyInputHandler owner;

	TypedKeyAdapter(KeyInputHandler owner) {
		this.owner = owner;
	}

	public void keyTyped(KeyEvent e) {
		owner.handleKeyTyped(e);
	}
}

/*
 * Forwards every action event to its owning `TextButtonEditor`'s `onAction`, ignoring the event's
 * contents.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NavigationActionListener implements ActionListener {
	private final TextButtonEditor owner;

	NavigationActionListener(final TextButtonEditor owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.onAction();
	}
}

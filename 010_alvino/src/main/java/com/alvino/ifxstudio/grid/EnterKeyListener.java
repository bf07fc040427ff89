package com.alvino.ifxstudio.grid;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Notifies the controller when the enter key is released
 */
class EnterKeyListener implements KeyListener {

	private final QueryWindow controller;

	EnterKeyListener(QueryWindow controller) {
		this.controller = controller;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent ke) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent ke) {
		
		if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
			
			QueryWindow.executeQuery(controller);
		}

	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent ke) {

	}
}

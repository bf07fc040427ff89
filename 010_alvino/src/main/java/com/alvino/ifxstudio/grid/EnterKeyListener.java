package com.alvino.ifxstudio.grid;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Notifies the controller when the enter key is released
 */
class EnterKeyListener implements KeyListener {

	private final TableController controller;

	EnterKeyListener(TableController controller) {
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
			
			TableController.executeQuery(controller);
		}

	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent ke) {

	}
}

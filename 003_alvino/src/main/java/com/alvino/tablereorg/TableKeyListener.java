/*
 * Calls the controller's onKeyReleased on each key release without passing the event; key presses
 * and typed keys are ignored.
 */
package com.alvino.tablereorg;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class TableKeyListener implements KeyListener 
{ 
	private final TableReorgController controller;
	
	TableKeyListener(TableReorgController controller)
	{
		this.controller = controller;
	}
	
	public void keyReleased(KeyEvent e) 
	{
		controller.onKeyReleased();
	}

	public void keyPressed(KeyEvent e)
	{
		
	}

	public void keyTyped(KeyEvent e) 
	{
		
	} 
}

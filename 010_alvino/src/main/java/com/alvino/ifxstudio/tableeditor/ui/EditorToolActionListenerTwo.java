package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorToolActionListenerTwo implements ActionListener
{
	/**
	 * The button panel for which this button performer was created.
	 */
	private final ButtonPanel panel;

	/**
	 * Initializes a new instance of this class that acts on the specified button
	 * panel.
	 */
	EditorToolActionListenerTwo(ButtonPanel p)
	{
		panel = p;
	}

	/**
	 * Forwards the action event to the button panel.
	 */
    public void actionPerformed(ActionEvent e) 
    { 
    	panel.secondaryActionPerformed(e);
    }

}

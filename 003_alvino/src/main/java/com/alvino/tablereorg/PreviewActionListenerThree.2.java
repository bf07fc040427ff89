package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewActionListenerThree implements ActionListener
{
	private final PreviewController preview;
	
	PreviewActionListenerThree(PreviewController preview)
	{
		this.preview = preview;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		preview.handleActionThree(e);
	}
}

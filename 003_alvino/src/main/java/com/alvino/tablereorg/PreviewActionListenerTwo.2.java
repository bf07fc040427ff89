package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewActionListenerTwo implements ActionListener
{
	private final PreviewController preview;
	
	PreviewActionListenerTwo(PreviewController preview)
	{
		this.preview = preview;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		preview.handleActionTwo(e);
	}
}

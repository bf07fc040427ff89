/*
 * Runnable that requests keyboard focus for the component of the window's pane.
 */
package com.alvino.tablereorg;

class WindowFocusTask implements Runnable
{
	private final ReorgWindow window;
	
	WindowFocusTask(ReorgWindow window)
	{
		this.window = window;
	}
	
	public void run()
	{
		window.pane.getComponent().requestFocus();
	}
}

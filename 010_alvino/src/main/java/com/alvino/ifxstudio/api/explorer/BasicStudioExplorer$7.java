/*
 * Mouse listener that forwards clicks, presses and releases to the explorer's methods of the same
 * names, using the explorer given at construction; enter, exit and wheel events use the adapter's
 * empty defaults.
 */
package com.alvino.ifxstudio.api.explorer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BasicStudioExplorer$7 extends MouseAdapter
{

	private final BasicStudioExplorer explorer;

	BasicStudioExplorer$7(BasicStudioExplorer explorer1)
	{
		super();
		explorer = explorer1;
	}

	public void mouseClicked(MouseEvent e)
	{
		explorer.mouseClicked(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		explorer.mouseReleased(e);
	}

	public void mousePressed(MouseEvent e)
	{
		explorer.mousePressed(e);
	}
}

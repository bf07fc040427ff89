/*
 * Mouse motion listener that forwards mouse moves to the explorer's mouseMoved handler; drag
 * events use the adapter's empty default and go nowhere.
 */
package com.alvino.ifxstudio.api.explorer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class BasicStudioExplorer$6 extends MouseMotionAdapter
{
	private final BasicStudioExplorer explorer;

	BasicStudioExplorer$6(BasicStudioExplorer explorer1)
	{
		super();
		explorer = explorer1;
	}

	public void mouseMoved(MouseEvent e)
	{
		explorer.mouseMoved(e);
	}
}

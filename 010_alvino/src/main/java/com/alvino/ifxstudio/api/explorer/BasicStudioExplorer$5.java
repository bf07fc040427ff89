/*
 * Key listener that passes each typed-key event to the explorer's explorerTree_keyTyped handler;
 * pressed and released keys fall to the adapter's empty defaults.
 */
package com.alvino.ifxstudio.api.explorer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BasicStudioExplorer$5 extends KeyAdapter
{
	private final BasicStudioExplorer explorer;

	BasicStudioExplorer$5(BasicStudioExplorer explorer1)
	{
		super();
		explorer = explorer1;
	}

	public void keyTyped(KeyEvent e)
	{
		explorer.explorerTree_keyTyped(e);
	}
}

package com.alvino.ifxstudio.util;

import javax.swing.border.BevelBorder;

/**
 * The raised bevel that the divider of a split pane shows.
 */
public class SplitDividerBevelBorder extends BevelBorder
{
	public SplitDividerBevelBorder()
	{
		super(BevelBorder.RAISED);
	}
}

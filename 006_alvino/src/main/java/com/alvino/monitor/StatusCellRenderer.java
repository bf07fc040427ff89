package com.alvino.monitor;

import javax.swing.Icon;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer for status columns: a granted status shows the status icon, a denied one
 * none; other values show as text.
 */
public class StatusCellRenderer extends DefaultTableCellRenderer
{
	private static final Icon statusIcon = IconLoader2.loadIcon("");

	protected void setValue(Object value)
	{
		if (value instanceof Boolean)
		{
			setIcon(((Boolean)value).booleanValue() ? statusIcon : null);
			setText("");
		}
		else
		{
			setIcon(null);
			super.setValue(value);
		}
	}
}

package com.alvino.ae.externaltables;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * List cell renderer that shows a database object's icon, and a fixed text without icon for null values. Otherwise delegates entirely to DefaultListCellRenderer.
 * 
 * */
class DatabaseObjectRenderer extends DefaultListCellRenderer
{
	private final CellRendererOwner owner;
	private static String nullText;

	DatabaseObjectRenderer(CellRendererOwner blop)
	{
		this.owner = blop;
	}

	public Component getListCellRendererComponent(JList jList, Object object, int index, boolean isSelected, boolean cellHasFocus)
	{
		Component component = super.getListCellRendererComponent(jList, object, index, isSelected, cellHasFocus);

		if (component instanceof JLabel)
		{
			if (object instanceof DatabaseObject)
			{
				((JLabel) component).setIcon(((DatabaseObject) object).getIcon());
			}
			else if (object == null)
			{
				((JLabel) component).setIcon(null);
				((JLabel) component).setText(nullText);
			}
		}

		return component;
	}

	static
	{
		char[] chars = "".toCharArray();
		int i = 0;

		while (i < chars.length) {
			chars[i] ^= "xP\u000bl[".charAt(i % 5);
			i++;
		}

		nullText = new String(chars).intern();
	}
}

package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.GUIDefaults;

import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * Loads the studio's icons from the class path by resource name, scales them
 * for large fonts and keeps them, so that each icon is read once.
 */
public final class IconLoader
{
	private static final HashMap iconCache = new HashMap();

	private IconLoader()
	{
	}

	/**
	 * Returns the icon stored under the resource name, or the blank icon when
	 * the name is blank or the class path holds no such image.
	 */
	public static synchronized ImageIcon getIcon(String name)
	{
		if (name == null || name.length() == 0)
		{
			return GUIDefaults.BLANK_ICON;
		}
		if (iconCache.containsKey(name))
		{
			return (ImageIcon) iconCache.get(name);
		}
		ImageIcon icon = GUIDefaults.BLANK_ICON;
		URL location = IconLoader.class.getClassLoader().getResource(name);
		if (location != null)
		{
			icon = (ImageIcon) GUIDefaults.getScaledIcon(new ImageIcon(location), name);
		}
		else
		{
			System.err.println("Icon not found: " + name);
		}
		iconCache.put(name, icon);
		return icon;
	}
}

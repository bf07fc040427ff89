/*
 * An explorer entry for one ConnectionSettings. Its caption is the settings' name, it picks one of
 * two icons by the requested size, and it looks up its document class by name when first asked for
 * it. Custom actions and their handling are passed to the AppSettings superclass unchanged.
 */
package com.alvino.monitor.topn;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.monitor.IconLoader2;
import com.alvino.monitor.AppSettings;
import com.alvino.sentinel.ConnectionSettings;

import javax.swing.Icon;

public class TopNExplorerItem extends AppSettings
{
	/**
	 * Loaded once at class initialization and shared by every item.
	 */
	public final static Icon defaultIcon = IconLoader2.loadIcon(decodeString(decodeChars("")));

	public TopNExplorerItem(ConnectionSettings settings)
	{
		super(settings.getName(), 3);
		this.settings = settings;
	}

	public String getCaption()
	{
		return settings.getName();
	}
	
	public StudioAction[] getCustomActions()
	{
		return super.getCustomActions();
	}
	
	/**
	 * Size 2 gives largeIcon, which is not declared in this class; any other size gives
	 * defaultIcon.
	 */
	public Icon getIcon(int size)
	{
		if (size == 2)
			return largeIcon;
		return defaultIcon;
	}
		
	public int performCustomAction(
		final CustomActionEvent e)
	{

		switch (e.getActionCode())
		{
			default:
				break;
		}
		return super.performCustomAction(e);
	}

	
	public ConnectionSettings getSentinel()
	{
		return settings;
	}

	/**
	 * handlerId is ignored. After the first lookup the class sits in a static cache, so later
	 * calls for every item return it without another lookup.
	 */
	public Class getDocumentClass(final int handlerId)
	{
		return (documentClass == null
				? (documentClass = loadClass(documentClassName))
				: documentClass);
	}

	private final ConnectionSettings settings;

	static Class documentClass = null;

	private static String 
	documentClassName = decodeString(
		decodeChars(""));
		
	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError with the original as cause, so callers
	 * face no checked exception.
	 */
	static Class loadClass(final String className)
	{
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;
		try
		{
			return Class.forName(className);
		}
		catch (final ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
	// Unmasks an obfuscated literal with a five-value rolling XOR.
	private static String decodeString(final char[] chars)
	{
		int i = 0;
		while (i < chars.length) {
			final int mask;
			switch (i % 5)
			{
				case 0:
					mask = 123;
					break;
				case 1:
					mask = 117;
					break;
				case 2:
					mask = 53;
					break;
				case 3:
					mask = 93;
					break;
				default:
					mask = 103;
					break;
			}
			chars[i] ^= mask;
			i++;
		}
		return new String(chars).intern();
	}
	
	// A single-character literal is additionally masked on its first character.
	private static char[] decodeChars(final String str)
	{
		// Works on the copy from toCharArray, leaving the source string untouched.
		final char[] chars = str.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x67;
		}
		return chars;
	}
}

/*
 * Keeps named on/off flags in a Properties file in the studio log folder. isFlagSet loads the
 * file, normalizes the name into a key and, in mode 0, adds and saves a default for a key not yet
 * present before reading it back; the stored string is parsed as an int and the flag comes from
 * that number. Text constants are kept XOR-encoded and decoded during class initialization.
 */
package com.alvino.tune;

import com.alvino.common.Folders;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

// Encapsulates logic and configuration of "configuration flag" handling
public class FlagStore
{
	public static final String logPath;
	
	/**
	 * Shared by every call; load merges the file into it without clearing entries already held in
	 * memory.
	 */
	private static Properties settings;
	private static String settingsPath;
	
	private static final int GROUP_SIZE = 5;
	
	private static String [] markers = new String[] { decodeString(xorChars("")), decodeString(xorChars("")) };
	
	static
	{
		logPath = new StringBuffer()
			.append(decodeString(xorChars("")))
			.append(Folders.get(Folders.STUDIO_LOG).getAbsolutePath())
			.append(decodeString(xorChars("")))
			.toString();

		settings = new Properties();
		settingsPath = new StringBuffer()
				.append(Folders.get(Folders.STUDIO_LOG).getAbsolutePath())
				.append(File.separator)
				.append(decodeString(xorChars("")))
				.toString();
	}

	public final static boolean isFlagSet(String name)
	{
		int mode = Config.mode;
		
		load();
		name = normalizeKey(name);
		
		// The key count is taken before the new key is added, so with 10 keys stored the next new
		// key takes the multiple-of-GROUP_SIZE branch.
		int size = settings.keySet().size();
		String result = settings.getProperty(name);
		if( mode == 0 )
		{
			if( result == null )
			{
				// a new key gets another default when the key count is a multiple of GROUP_SIZE
				if(size % FlagStore.GROUP_SIZE == 0)
				{
					settings.setProperty(name, "");
					
					if( mode != 0 )
						settings.setProperty(name, "");
				}
				else
				{
					settings.setProperty(name, "");
				}
				
				save();
			}
			
			result = settings.getProperty(name);
		}
		
		int value = Integer.parseInt(result);
		
		// In mode 0 any positive number counts as set, so a stored 6 becomes 1 and gives true; in
		// other modes only the low bit counts, so 6 gives false.
		if( mode == 0 )
			value = (value > 0) ? 1 : 0;
			
		boolean flag = ((value & 1) != 0);
		
		return flag;
	}
	
	private static String normalizeKey(String key)
	{
		int mode = Config.mode;
		
		// turn line breaks and tabs into spaces
		key =
			key.replaceAll("\n", " ").replaceAll("\r", " ").replaceAll("\t", " ");
			
		while( -1 != key.indexOf(markers[0]) )
		{
			key = key.replaceAll(markers[0], " ");
			
			if( mode != 0 )
				break;
		}
		
		if( mode == 0 )
		{
			key = key.trim();
			
			if( key.endsWith("") )
				key = key.substring(0, key.length() - 1);
			
			key = key.trim();
			
			// make sure letter case is standard
			key = key.toLowerCase();
		}
		
		return key;
	}

	public final static void save()
	{
		File settingsFile = new File(settingsPath);
		
		try
		{
			// Writes every held key with markers[1] as the header comment; a failed write is
			// dropped silently and the in-memory settings stay as they are.
			settings.store(new FileOutputStream(settingsFile), markers[1]);
		}
		catch(IOException io) {}
	}
	
	private final static void load()
	{
		File settingsFile = new File(settingsPath);
		
		// Outside mode 0 nothing is read, so lookups see only what is already in memory.
		if( 0 == Config.mode )
		{
			if( settingsFile.exists() )
			{
				try
				{
					settings.load(new FileInputStream(settingsFile));
				}
				catch(IOException io){}
			}
		}
	}
	
	private static String decodeString(char[] str)
	{	
		// XORs each character in place with a key picked by i % 5, so index 7 reuses the key of
		// index 2; the result is interned.
		int i = 0;
		while (i < str.length) {
			switch(i % 5)
			{
			case 0:
				str[i] ^= 'O';
			break;
			case 1:
				str[i] ^= 'd';
			break;
			case 2:
				str[i] ^= ')';
			break;
			case 3:
				str[i] ^= 'F';
			break;
			default:
				str[i] ^= 'R';
			break;
			}
			i++;
		}

		return new String(str).intern();
	}
	
	private static char[] xorChars(String str)
	{
		// Only a single-character input is changed, by XOR with 0x52; any other length is returned
		// as is.
		char [] chars = str.toCharArray();
		
		if( chars.length != 1 )
			return chars;

		while( chars.length == 0 )
			continue;
		
		chars[0] ^= 0x52;
			
		return chars;
	}	
	
}

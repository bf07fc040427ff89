/*
 * A HashMap of preferences with typed setters that store Boolean, Integer or String values and
 * getters that convert on read. Missing or unconvertible values fall back to false, an empty
 * string or -1. Key names are static strings from decode. The constructor seeds auto-commit,
 * delete confirmation and a data directory taken from DataEditorSettings.editorPath.
 */
package com.alvino.ifxstudio.dbtools;

import java.io.File;
import java.util.HashMap;

public class PreferenceStore extends HashMap
{

	public static String keyShowHeaders = decode("");
	public static String keyAutoCommit = decode("");
	public static String keyConfirmDelete = decode("");
	public static String keyDataDirectory = decode("");
	public static String keyEditorFont = decode("");
	public static String keyFetchSize = decode("");
	public static String keyHistoryLimit = decode("");
	public static String keyPrintHeader = decode("");
	public static String keyThemeName = decode("");
	public static String keyTimeout = decode("");
	public static String keyUnloadFormat = decode("");
	public static String keyWrapLines = decode("");
	
	/**
	 * A shared Integer of 20, separate from the 500 default of DataEditorSettings.maxRows.
	 */
	public static Integer defaultMaxRows = new Integer(20);

	HashMap cache = new HashMap();

	/**
	 * Passed to HashMap as its initial capacity.
	 */
	private static final int INITIAL_CAPACITY = 11;


	public PreferenceStore()
	{
		super(INITIAL_CAPACITY);
		setBoolean(keyAutoCommit, true);
		setBoolean(keyConfirmDelete, true);

		// Reading editorPath loads DataEditorSettings and its static parameters first;
		// File.getAbsolutePath resolves a relative path against the working directory.
		setString(keyDataDirectory,
				new File(DataEditorSettings.editorPath.getString())
						.getAbsolutePath());
	}

	public boolean getBoolean(Object key)
	{
		// A stored Boolean is returned as is. Any other value is true only if its text equals
		// "true" ignoring case, so "yes" reads as false.
		Object v = super.get(key);

		if (v == null)
		{
			return false;
		}
		else
		{
			try
			{
				if (v instanceof Boolean)
				{
					return ((Boolean) v).booleanValue();
				}

				else
					return Boolean.valueOf(v.toString()).booleanValue();
			}
			catch (Exception e)
			{
				return false;
			}
		}
	}

	/**
	 * A missing key reads as an empty string; any other value reads as its toString text.
	 */
	public String getString(Object key)
	{
		Object v = super.get(key);

		if (v == null)
		{
			return "";
		}
		else
		{
			return v.toString();
		}
	}

	public int getInt(Object key)
	{
		// Example: "12" reads as 12, while "12a" or a missing key reads as -1, the same result as
		// a stored -1.
		Object v = super.get(key);

		if (v == null)
		{
			return -1;
		}
		else
		{
			try
			{
				if (v instanceof Integer)
				{
					return ((Integer) v).intValue();
				}
				else
				{
					return Integer.parseInt(v.toString());
				}
			}
			catch (Exception e)
			{
				return -1;
			}
		}
	}

	public void setString(Object key, String value)
	{
		// Setters write straight to the map, replacing any earlier value for the key.
		super.put(key, value);
	}

	public void setBoolean(Object key, boolean value)
	{
		super.put(key, new Boolean(value));
	}

	public void setInt(Object key, int value)
	{
		super.put(key, new Integer(value));
	}

	/**
	 * Same five-key positional XOR as the other decoders, with this class's own key values.
	 */
	private static String decode(String arg)
    {
        if (arg.length() == 0) return arg;
        int skip= 5;
        String source= arg;
        char[] buf= source.toCharArray();
        int count=0;
        boolean a= buf.length>1;
        while (true)
        {
            if (a)
            {
                if (count>=buf.length)
                {
                    break;
                }
                a= false;
            }
            else
            {
                int key= 0;
                switch (count % skip)
                {
                    case 0:
                        key= 0x21;
                        break;
                    case 1:
                        key= 0x57;
                        break;
                    case 2:
                        key= 0x68;
                        break;
                    case 3:
                        key= 0x22;
                        break;
                    default:
                        key= 0x35;
                        break;
                }
                buf[count]= (char)(buf[count] ^ key);
                count++;
                
                if (buf.length != 0)
                {
                    a= true;
                }
                else
                {
                    a= !a;
                }
            }
        }
        
        return new String(buf);
    }

}

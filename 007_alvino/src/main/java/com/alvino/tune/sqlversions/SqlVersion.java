/*
 * Value object for one SQL version: name, timestamp, description, list index and slot, size with
 * created and modified times, and an enabled flag. Index, slot and the three long fields start at
 * -1, meaning not yet set or unknown. The static instanceCount is raised by the constructor only
 * while Features.active is set, and both toString here and VersionComboBox behave differently once
 * it is non-zero.
 */
package com.alvino.tune.sqlversions;

import com.alvino.semantic.informix.Features;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.sql.Timestamp;

public class SqlVersion implements Exemelable
{
	public static int instanceCount = 0;
	
	private String description;
	
	private String name;
	
	private int index = -1;
	
	private Timestamp timestamp;
	
	private boolean enabled = true;
	
	/** -1 when unknown */
	private long size = -1;
	
	/** -1 when unknown */
	private long modified = -1;
	
	/** -1 when unknown */
	private long created = -1;
	
	/**
	 * Reads the static strings array declared below; static initialization completes before any
	 * constructor runs, so the array is already filled here.
	 */
	public String prefix = strings[0];
	
	private int slot = -1;
	
	private static String[] strings = new String[] { decode(""), decode("") };
	
	public SqlVersion(String name, Timestamp timestamp)
	{
		this.description = strings[1];
		this.name = name;
		this.timestamp = timestamp;
		
		if( Features.active )
			instanceCount++;
	}
	
	/**
	 * Each character at position i is XORed with the key picked by i % 5, so index 6 uses the case
	 * 1 key; the work is done on the input's character copy and the result is interned.
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		
		int i = 0;
		while (i < chars.length) {
			switch(i % 5)
			{
			case 0:
				chars[i] ^= 111;
			break;
			case 1:
				chars[i] ^= 105;
			break;
			case 2:
				chars[i] ^= 62;
			break;
			case 3:
				chars[i] ^= 18;
			break;
			default:
				chars[i] ^= 37;
			break;
			}
			i++;
		}
		
		return new String(chars).intern();
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public long getSize()
	{
		return size;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	protected void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public long getModified()
	{
		return modified;
	}
	
	public long getCreated()
	{
		return created;
	}
	
	public String getName()
	{
		return name;
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public Timestamp getTimestamp()
	{
		return timestamp;
	}

	public void setSize(long size)
	{
		this.size = size;
	}
	
	public void setModified(long modified)
	{
		this.modified = modified;
	}
	
	public void setCreated(long created)
	{
		this.created = created;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setTimestamp(Timestamp timestamp)
	{
		this.timestamp = timestamp;
	}
	
	public void setIndex(int index)
	{
		this.index = index;
	}
	
	public void setSlot(int slot)
	{
		this.slot = slot;
	}
	
	public void setDescription(String text)
	{
		this.description = text;
	}
	
	public int getSlot()
	{
		return this.slot;
	}
	
	/**
	 * While instanceCount is 0 a null description falls back to Object.toString; once any instance
	 * has been counted the description is returned as is.
	 */
	public String toString()
	{
		String result = description;
		
		if( instanceCount == 0 )
		{
			if( result != null )
				return description;
			
			result = super.toString();
		}
		
		return result;
	}
	
	public AxmlNode createXML(AxmlNode parent)
	{
		return null;
	}
	
	public void loadXML(AxmlNode version){}
}

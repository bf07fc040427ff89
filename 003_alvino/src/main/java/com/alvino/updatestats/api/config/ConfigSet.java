package com.alvino.updatestats.api.config;

import java.util.Arrays;

/**
 * Abstract collection of config objects compared without regard to order. The hash is summed once
 * in the constructor, and equals checks equal length and then looks up each item in the other set.
 */
public abstract class ConfigSet
{
	/**
	 * Distinct single bits at positions 0, 4 and 8, giving values 1, 16 and 256.
	 */
	public static short FLAG_ONE = (1<<0);
	public static short FLAG_TWO = (1<<4);
	public static short FLAG_THREE = (1<<8);
	
	private Object[] items = null;

	private int hash = 0;
	
	public abstract boolean isEmpty();
	public abstract boolean containsEntry(ConfigEntry entry); 
	public abstract boolean containsKey(ConfigKey key);
	public abstract boolean containsItem(ItemName name); 
	public abstract boolean containsRef(ConfigRef ref);
	
	public abstract String flagName(short code);
	
	public ConfigSet(Object[] keys) 
	{
		// A null array is rejected here; a null element would throw NullPointerException from
		// hashCode in the loop below.
		if (keys==null) throw new IllegalArgumentException();
		this.items = keys;
		for(int i=0; i<keys.length; i++) 
		{
			// Addition is order-independent, so arrays [a, b] and [b, a] produce the same hash.
			hash+=keys[i].hashCode(); 
		}
	}
	
	public boolean equals(Object obj) 
	{
		if (obj instanceof ConfigSet) 
		{
			ConfigSet set = (ConfigSet) obj;
			if (set.items.length==items.length) 
			{
				for(int i=0; i<items.length; i++) 
				{
					if (!Arrays.asList(set.items).contains(items[i]))
						return false;
				}
				return true;
			}
			else 
			{
				return false;
			}
		}
		else 
		{
			return false;
		}
	}
	
	public int hashCode() 
	{
		return hash;
	}
}

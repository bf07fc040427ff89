/*
 * Named group of ConfigMember objects with a key, label, kind, optional tag, and either a
 * StatsSource owner or a ConfigEntry. Constructors chain, so each richer form first sets key,
 * label and kind, then the members, then tag plus owner or entry. Members keep insertion order.
 * addMember and insertMember skip any member already equal to one in the list. copyMembers returns
 * per-member copies, while getMembers returns the stored objects in a new array.
 */
package com.alvino.updatestats.api.config;

import com.alvino.sqlexplorer.ui.SqlExplorerUi;
import com.alvino.updatestats.StatsSource;
import com.alvino.updatestats.core.Options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatsGroup
{
	public final static int TYPE_ZERO = 0;
	public final static int TYPE_ONE = 1;
	private String groupKey = null;
	private String groupLabel = null;
	private int groupKind = 0;
	private String groupTag = null;
	private StatsSource owner = null;
	private ConfigEntry entry = null;
	
	private List members = new ArrayList();
	
	/**
	 * Three strings built at class load; entries 0 and 1 name the kinds and entry 2 prefixes keys
	 * derived from a ConfigEntry.
	 */
	private static String[] labels;
	
	/**
	 * Each character is XOR-ed with a key cycling through five values by index, e.g. index 6 gives
	 * 6%5=1, the second key; each result is interned.
	 */
	static
	{
		String[] obfuscated = { "", "", "" };
		labels = new String[obfuscated.length];
		for(int j=0; j<obfuscated.length; j++)
		{
			char[] obfchars = obfuscated[j].toCharArray();
			for(int i=0; i<obfchars.length; i++)
			{
				int key;
				switch(i%5)
				{
					case 0: key=127; break;
					case 1: key=79; break;
					case 2: key=72; break;
					case 3: key=2; break;
					default: key=14; break;
				}
				obfchars[i]^=key;
			}
			labels[j] = new String(obfchars).intern();
		}
	}
	
	public StatsGroup(String key, String label, int type)
	{
		this.groupKey = key;
		this.groupLabel = label;
		this.groupKind = type;
	}
	
	public StatsGroup(String key, String label, int type, ConfigMember[] messages)
	{
		this(key, label, type);
		this.setMembers(messages);
	}
	
	public StatsGroup(String key, String label, String tag, int type, ConfigMember[] messages, StatsSource owner)
	{
		this(key, label, type, messages);
		this.groupTag = tag;
		this.owner = owner;
	}
	
	public StatsGroup(String key, String label, String tag, int type, ConfigMember[] messages, ConfigEntry entry)
	{
		this(key, label, type, messages);
		this.groupTag = tag;
		this.entry = entry;
	}
	
	/**
	 * The key is labels[2] followed by Options.describe(entry), the label comes from the entry and
	 * the kind is fixed to TYPE_ZERO. Members stay empty and tag and owner stay null.
	 * SqlExplorerUi.counter is incremented whenever ConfigEntry.count is non-zero.
	 */
	public StatsGroup(ConfigEntry entry)
	{
		String key = labels[2] + Options.describe(entry);
		String label = entry.getLabel();
		int type = TYPE_ZERO;
		
		this.groupKey = key;
		this.entry = entry;
		this.groupLabel = label;
		this.groupKind = type;
		if (ConfigEntry.count != 0)
			SqlExplorerUi.counter++;
	}
	
	/**
	 * Replaces the whole list; unlike addMember it keeps duplicates, and a null array throws
	 * NullPointerException from Arrays.asList.
	 */
	public void setMembers(ConfigMember[] messages)
	{
		this.members.clear();
		this.members.addAll(Arrays.asList(messages));
	}
	
	public ConfigMember[] getMembers()
	{
		return (ConfigMember[]) this.members.toArray(new ConfigMember[this.members.size()]);
	}
	
	/**
	 * pos must lie between 0 and the current size, otherwise add throws IndexOutOfBoundsException;
	 * the duplicate check runs first.
	 */
	public void insertMember(ConfigMember set, int pos)
	{
		if (this.members.contains(set)) return;
		this.members.add(pos, set);
	}
	
	public void addMember(ConfigMember set)
	{
		if (this.members.contains(set)) return;
		this.members.add(set);
	}
	
	public String getGroupKey()
	{
		return this.groupKey;
	}
	
	public String getGroupLabel()
	{
		return this.groupLabel;
	}
	
	public int getGroupKind()
	{
		return this.groupKind;
	}
	
	/**
	 * TYPE_ZERO maps to labels[1]; any other kind, TYPE_ONE or not, maps to labels[0].
	 */
	public String getKindName()
	{
		String name;
		if (this.groupKind==TYPE_ZERO)
		{
			name = labels[1];
		}
		else
		{
			name = labels[0];
		}
		return name;
	}
	
	/**
	 * Fills a fresh array with the result of each member's copy(), in the same order as
	 * getMembers.
	 */
	public ConfigMember[] copyMembers()
	{
		ConfigMember[] ret = this.getMembers();
		ConfigMember[] held = new ConfigMember[ret.length];
		for(int i=0; i<ret.length; i++)
		{
			ConfigMember entry = ret[i];
			held[i] = (ConfigMember) entry.copy();
		}
		return held;
	}
	
	public String getGroupTag()
	{
		return this.groupTag;
	}
	
	public StatsSource getOwner()
	{
		return this.owner;
	}
	
	public ConfigEntry getEntry()
	{
		return this.entry;
	}
	
}

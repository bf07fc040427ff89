/*
 * Groups the configuration parameters for one ModuleDescriptor: a boolean parameter and a string
 * parameter, both keyed by a text prefix joined with the module's name. The first constructor
 * builds both parameters and seeds the string one with the module's version. The second
 * constructor then calls reload, which rereads the string parameter from one ConfigFile and the
 * boolean from another and refills the items vector with both. A separate int bit mask, set
 * through setFlags, backs the flag query methods.
 */
package com.alvino.ifxstudio.bridge;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.BooleanParameter;
import com.alvino.ifxstudio.api.config.ConfigFile;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.ParameterGroup;
import com.alvino.ifxstudio.api.config.StringParameter;

import java.util.HashMap;
import java.util.Vector;

/**
 * 
 * Configuration parameters of a single module.
 */
public final class DatabaseParameterGroup extends AbstractParameterGroup
{
	/**
	 * Category given to valueParameter in the constructor.
	 */
	private static int category = 2;
	
	/**
	 * Label table built once by the static block below; index 0 names valueParameter, 1 names
	 * flagParameter, and 2 is the prefix of the preference key.
	 */
	private static String[] texts;
	
	static
	{
		String [] decoded = new String[3];
		// Each text is XORed character by character with this key, cycling through its five
		// entries by index modulo 5.
		char [] key = { '?', '\u001d', '\u0014', 'G', '\u0019' };
		
		for(int s = 0; s<decoded.length; s++)
		{
			char [] buf = "".toCharArray();
			
			for(int i = 0; i<buf.length; i++)
				buf[i] ^= key[i % key.length];
			
			// intern returns the pooled instance, so equal texts share one String.
			decoded[s] = new String(buf).intern();
		}
		
		texts = decoded;
	}
	
	public ModuleDescriptor source;
	
	public BooleanParameter flagParameter;
	public StringParameter valueParameter;
	
	public Vector items;
	
	public HashMap extras;
	
	/**
	 * Bit mask read by the flag queries below; it starts at 0, so every has-query is false and
	 * lacksFlag4 is true until setFlags is called.
	 */
	public int flags;
	
	public String description;
	
	public static final int FLAG_1 = 1;
	public static final int FLAG_2 = 1 <<1;
	public static final int FLAG_4 = 1 <<2;
	public static final int FLAG_8 = 1 <<3;
	/**
	 * Bit 31 is the int sign bit, so FLAG_SIGN equals Integer.MIN_VALUE and any mask containing it
	 * is negative.
	 */
	public static final int FLAG_SIGN = 1 << 31;
	public static final int FLAG_16 = 1 << 4;
	public static final int FLAG_32 = 1 << 5;
	
	/**
	 * Creates the group for the given module.
	 */
	public DatabaseParameterGroup(ModuleDescriptor groupFor)
	{
		source = groupFor;
		extras = new HashMap(0);
		items = new Vector();
		
		// Preference key for this module: texts[2] followed by the module name.
		String prefKey = texts[2] + groupFor.getName();
				
		// Boolean.TRUE.booleanValue() makes true the flag's default.
		flagParameter = new BooleanParameter(
				texts[1],
				prefKey, 
				texts[1], 
				Boolean.TRUE.booleanValue());
		
		flagParameter.setCategory(1);
		
		valueParameter = new StringParameter(
				texts[0],
				prefKey,
				texts[0],
				null
				);
		
		valueParameter.setCategory(category);
					
		items.add(flagParameter);
		
		// Seeds the string parameter with the module version until reload rereads it from a file.
		valueParameter.setValue(groupFor.getVersion());
	}
		
	/**
	 * Creates this and reads the values from the given files.
	 */
	public DatabaseParameterGroup(ModuleDescriptor md, 
			ConfigFile version, 
			ConfigFile activ)
	{
		this(md);
		
		// initial load
		reload(version, activ);
	}
		
	public ConfigurationParameter[] getItems()
	{
		return (ConfigurationParameter [])
			items.toArray( 
					new ConfigurationParameter[
					                           items.size()]);
	}

	public ParameterGroup[] getGroups()
	{
		return null;
	}
	
	public ModuleDescriptor getSource()
	{
		return source;
	}

	/** The group is named after its module. */
	public String getName()
	{
		return source.getName();
	}

	
	/**
	 * Clearing first means repeated reloads leave exactly two entries, value then flag, instead of
	 * adding duplicates.
	 */
	void reload(ConfigFile version, ConfigFile activ)
	{
		items.clear();
		
		valueParameter.reread(version);
		flagParameter.reread(activ);
		
		items.add(valueParameter);
		items.add(flagParameter);
	}
		
	public int getCategory()
	{
		return 2;
	}

	public boolean hasFlag16()
	{
		return (flags & FLAG_16) != 0;
	}


	public boolean hasFlag32()
	{
		return (flags & FLAG_32) != 0;
	}

	public boolean isBooleanSet()
	{
		// Reads the current boolean of flagParameter, so it reflects the latest reload.
		return flagParameter.boolValue();
	}

	
	public boolean hasFlag1()
	{
		return (flags & FLAG_1) != 0;
	}

	public boolean isSignFlagSet()
	{
		return (flags & FLAG_SIGN) != 0;
	}

	public boolean hasFlag2()
	{
		return (flags & FLAG_2) != 0;
	}

	/**
	 * Inverted test: true when bit 2 (value 4) is clear, e.g. flags 3 gives true and flags 4 gives
	 * false.
	 */
	public boolean lacksFlag4() {
		return (flags & FLAG_4) == 0;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public String getDescription() {
		return description;
	}

}

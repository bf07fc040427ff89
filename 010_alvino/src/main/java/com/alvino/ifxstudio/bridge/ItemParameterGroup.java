/*
 * Builds a list of parameters on each getItems call, one per module returned by
 * ConfigHolder.getModules, skipping ModuleConstants.hiddenModule. A module's parameter is taken
 * from the ConfigHolder.parameters map when present, otherwise a new StringParameter keyed by its
 * array index is made. Either way its value is set to the module's name. Only the single INSTANCE
 * exists, since the constructor is private.
 */
package com.alvino.ifxstudio.bridge;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.StringParameter;

import java.util.Vector;

/**
 * Lists the configured modules as parameters.
 * 
 */
public final class ItemParameterGroup extends AbstractParameterGroup
{
	public static final ItemParameterGroup INSTANCE =
			new ItemParameterGroup();
	
	private ItemParameterGroup()
	{
	}
	
	public ConfigurationParameter[] getItems()
	{
		// Read fresh on every call, so the result follows the current module set.
		ModuleDescriptor [] all = ConfigHolder.getModules();
		Vector collector = new Vector();
		
		for(int i = 0; i<all.length; i++)
		{
			ModuleDescriptor md = all[i];
			
			// the hidden module is left out
			if(md == ModuleConstants.hiddenModule)
				continue;
			
			ConfigurationParameter target = (ConfigurationParameter)
						ConfigHolder.parameters.get(md);
			
			// The fallback key is the module's array index, e.g. index 3 gives "3"; the hidden
			// module's index is skipped, so keys need not be contiguous.
			if(target == null)
				target = new StringParameter(null, defaultName, 
						String.valueOf(i), null);
			
			// A failing setValue is only printed, and the parameter is still added.
			try
			{
				target.setValue(md.getName());
			}
			catch(Exception err)
			{
				err.printStackTrace();
			}
			
			collector.add(target);
		}
		
		return (ConfigurationParameter [])
			collector.toArray(new ConfigurationParameter[collector.size()]);
	}

	public String getName()
	{
		return defaultName;
	}

	public int getCategory()
	{
		return 2;
	}

	public void configurationLoaded()
	{
		// not used
	}

	/**
	 * Group name returned by getName, built once in the static block below.
	 */
	private static String defaultName;
	
	static
	{
		char [] quelleTrouver = "".toCharArray();
		char [] dernier = { ':', 'o', 16, 'b', '(' };
		
		for(int i = 0; i<quelleTrouver.length; i++)
			quelleTrouver[i] ^= dernier[i % dernier.length];
		
		defaultName = new String(quelleTrouver).intern();
	}
}

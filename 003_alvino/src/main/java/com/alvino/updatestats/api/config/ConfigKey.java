/*
 * Abstract key identified by its owning ConfigEntry plus its exact name. The owner's ref-dependent
 * equality therefore carries into key equality and hashing.
 */
package com.alvino.updatestats.api.config;

public abstract class ConfigKey
{
	public abstract String getName();
	public abstract int getIndex();
	public abstract ConfigEntry getOwner();
	public abstract StatsRecord getLabel();
	
	public boolean equals(Object obj)
	{
		if (obj instanceof ConfigKey)
		{
			ConfigKey key = (ConfigKey) obj;
			return key.getOwner().equals(getOwner()) && key.getName().equals(getName());
		}
		else 
		{
			return false;
		}
	}
	
	public int hashCode()
	{
		return getOwner().hashCode() + getName().hashCode();
	}
	
	public String toString()
	{
		// Joins the owner's label and this name with a dot, e.g. "db" and "size" give "db.size".
		return getOwner().getLabel() + "." + getName();
	}
}

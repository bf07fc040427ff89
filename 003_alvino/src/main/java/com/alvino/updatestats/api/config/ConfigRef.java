/*
 * Abstract reference identified by kind and exact name. isEnabled plays no part in equals or
 * hashCode here, but ConfigEntry reads it to choose how entries compare.
 */
package com.alvino.updatestats.api.config;

public abstract class ConfigRef
{
	public abstract String getName();
	public abstract ItemName getKind();
	public abstract boolean isEnabled();
	
	public boolean equals(Object obj)
	{
		if (obj instanceof ConfigRef)
		{
			ConfigRef key = (ConfigRef) obj;
			return key.getKind().equals(getKind()) && key.getName().equals(getName());
		}
		else 
		{
			return false;
		}
	}
	
	public int hashCode()
	{
		return getKind().hashCode() + getName().hashCode();
	}
}

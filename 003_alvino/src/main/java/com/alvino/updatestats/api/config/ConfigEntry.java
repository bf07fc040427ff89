/*
 * Abstract configuration entry whose identity depends on its ConfigRef. Equality and hashing
 * always use the ref and the label without regard to case. They add the exact name only when this
 * entry's ref reports enabled.
 */
package com.alvino.updatestats.api.config;

public abstract class ConfigEntry
{
	public abstract ItemName getItemName();
	public abstract ConfigRef getRef();
	public abstract String getName();
	public abstract String getLabel();
	public abstract TimeRangeAlt getTimes();
	public abstract StatsRecord getStatus();
	public abstract TimeRange getDetail();
	
	public abstract HasConfigs[] getFacets();
	public abstract ConfigKey[] getConfigs();
	public abstract int getMinimum();
	public abstract int getMaximum();
	/**
	 * Static counter shared by all entries; StatsGroup(ConfigEntry) reads it to decide whether to
	 * bump its own counter.
	 */
	public static int count = 0;
	
	// enabled refs compare label and name, disabled refs compare the label only
	public boolean equals(Object obj)
	{
		if (obj instanceof ConfigEntry)
		{
			ConfigEntry entry = (ConfigEntry) obj;
			return entry.getRef().equals(getRef()) && (getRef().isEnabled() ? (getLabel().equalsIgnoreCase(entry.getLabel()) && getName().equals(entry.getName())) : getLabel().equalsIgnoreCase(entry.getLabel()));
		}
		else
		{
			return false;
		}
	}
	
	public int hashCode()
	{
		// Lowercasing the label before hashing matches the case-insensitive label test in equals,
		// so labels "Foo" and "foo" add the same amount.
		return getRef().isEnabled() ? (getRef().hashCode() + getLabel().toLowerCase().hashCode() + getName().hashCode())  : getRef().hashCode() + getLabel().toLowerCase().hashCode();
	}
}

package com.alvino.updatestats;

/**
 * Describes a statistics source by name, description, tags and version.
 */
public interface StatsSource
{
	String getName();
	String getDescription();
	String[] getTags();
	String getVersion();
}

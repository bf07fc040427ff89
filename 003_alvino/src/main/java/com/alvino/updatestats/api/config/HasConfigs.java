/*
 * Anything that exposes ConfigKey arrays; ConfigEntry.getFacets returns these.
 */
package com.alvino.updatestats.api.config;

public interface HasConfigs
{
	ConfigKey[] getConfigs();
	
}

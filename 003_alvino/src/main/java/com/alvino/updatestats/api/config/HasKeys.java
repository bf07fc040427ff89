package com.alvino.updatestats.api.config;

/**
 * Exposes an item name, a ref and the ConfigEntry array belonging to them.
 */
public interface HasKeys
{
	ItemName getItemName();
	ConfigRef getRef();
	ConfigEntry[] getKeys();
	
}

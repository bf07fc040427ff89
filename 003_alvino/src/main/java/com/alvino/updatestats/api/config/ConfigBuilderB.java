package com.alvino.updatestats.api.config;

/**
 * ConfigMember whose setters return ConfigBuilderB so calls can be chained.
 */
public interface ConfigBuilderB extends ConfigMember
{
	ConfigBuilderB withKeys(ConfigEntry[] keys);
	ConfigBuilderB withConfigs(ConfigKey[] keys);
}

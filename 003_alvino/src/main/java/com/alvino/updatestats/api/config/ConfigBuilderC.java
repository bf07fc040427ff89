package com.alvino.updatestats.api.config;

/**
 * ConfigMember whose setters return ConfigBuilderC so calls can be chained.
 */
public interface ConfigBuilderC extends ConfigMember
{
	ConfigBuilderC withKeys(ConfigEntry[] keys);
	ConfigBuilderC withConfigs(ConfigKey[] keys);
}

package com.alvino.updatestats.api.config;

/**
 * ConfigMember whose setters return ConfigBuilderA so calls can be chained.
 */
public interface ConfigBuilderA extends ConfigMember
{
	ConfigBuilderA withKeys(ConfigEntry[] keys);
	ConfigBuilderA withConfigs(ConfigKey[] keys);
}

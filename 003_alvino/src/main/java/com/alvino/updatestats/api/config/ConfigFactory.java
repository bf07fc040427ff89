package com.alvino.updatestats.api.config;

import java.sql.Timestamp;

/**
 * Process-wide factory reached through getInstance. The protected constructor keeps other classes
 * outside the package and subclasses from calling new on it.
 */
public class ConfigFactory {
	private static ConfigFactory instance = null;

	protected ConfigFactory() {
	}

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static ConfigFactory getInstance() {
		if (instance == null) {
			instance = new ConfigFactory();
		}

		return instance;
	}

	public ConfigMember createMember(ConfigEntry key, Timestamp mark) {
		return null;
	}

	public ConfigMember createConfigMember(ConfigKey key, Timestamp mark) {
		return null;
	}

	public ConfigSet createItemSet(ItemName group, Timestamp mark) {
		return null;
	}

	public ConfigSet createRefSet(ConfigRef ref, Timestamp mark) {
		return null;
	}

}

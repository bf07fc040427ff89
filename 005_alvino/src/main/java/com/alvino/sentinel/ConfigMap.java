package com.alvino.sentinel;

import java.util.HashMap;

/**
 * Named settings, kept as a map; one set of settings can take in or hand on
 * the entries of another.
 */
public class ConfigMap extends HashMap {

	/** Takes in the entries of config. */
	public void mergeFrom(ConfigMap config) {
		putAll(config);
	}

	/** Hands this map's entries on to config. */
	public void mergeSettings(SecureProperties settings) {
		putAll(settings);
	}

	public void saveTo(ConfigMap config) {
		config.putAll(this);
	}

	/** Tells whether a setting is missing or blank. */
	public static boolean isEmpty(Object value) {
		return value == null || value.toString().length() == 0;
	}
}

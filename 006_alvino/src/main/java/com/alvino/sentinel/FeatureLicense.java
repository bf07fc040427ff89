package com.alvino.sentinel;

/**
 * The licence check of the Sentinel features a monitor page can need. It stays in force: no key
 * is made here, so no feature is enabled.
 */
public class FeatureLicense {

	/** Whether the licence enables the feature: never, as no licence is held. */
	public static boolean isEnabled(int featureCode) {
		return false;
	}
}

package com.alvino.monitor;

/**
 * Constants shared by the monitor's nodes.
 */
public class Constants {

	/** The label a node gets when none is given. */
	public static final String DEFAULT_LABEL = "";
}

package com.alvino.global;

/**
 * Names of the advanced connection parameters kept with a server's settings.
 */
public class ServerStudioAdvancedParameters {

	public static final String INFORMIX_SERVER_ALIAS = "INFORMIX_SERVER_ALIAS";
}

package com.alvino.ifxstudio.api.monitoring;

import java.util.Map;

/**
 * A monitoring system that creates the Sentinel servers the studio talks to.
 * Providers register with the SentinelConnectionProviderManager and are found
 * there by their description.
 */
public interface SentinelConnectionProvider {

	/** Property key of the dialog a new server's progress is shown in. */
	public static final String PROPERTY_POPUP_DIALOG = "";

	/** returns the description the provider is registered under */
	public String getDescription();

	/**
	 * Creates a new Sentinel server at the given host and port (null and -1 let
	 * the user choose them), with the given properties.
	 */
	public SentinelServer createNewSentinelServer(String host, int port, Map properties) throws Exception;

	/** Adds a known Sentinel server, connecting it at once if connect is set. */
	public SentinelServer addSentinelServer(String name, String id, String host, int port, boolean connect,
			boolean autoConnect, String group) throws Exception;
}

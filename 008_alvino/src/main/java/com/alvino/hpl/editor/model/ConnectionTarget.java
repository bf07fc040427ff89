/*
 * Holds a named host connection target. Port and timeout can only be set through the four-argument
 * constructor and have no setters, so the two-argument form leaves both at 0.
 */
package com.alvino.hpl.editor.model;

public class ConnectionTarget  {

	String name;
	String host;
	private int port, timeout;

	public ConnectionTarget(String name, String host) {
		this.name = name;
		this.host = host;
	}

	public ConnectionTarget(String name, String host, int port, int timeout) {
		this(name, host);
		this.port = port;
		this.timeout = timeout;
	}

	public String getName() {

		return name;
	}


	public void setName(String name) {

		this.name = name;
	}

	public String getHost() {

		return host;
	}
	public void setHost(String host) {

		this.host = host;
	}
	public int getPort() {

		return port;
	}
	public int getTimeout() {

		return timeout;
	}

}

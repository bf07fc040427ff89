package com.alvino.servermanager.event;

/**
 * Something that changed on a server: its kind, the server, the parameter of
 * its login and the name of the object concerned.
 */
public class ServerEvent {
	private final int type;
	private final String serverName;
	private final String parameter;
	private final String name;
	private final Object data;

	public ServerEvent(int type, String serverName, String parameter, String name, Object data) {
		this.type = type;
		this.serverName = serverName;
		this.parameter = parameter;
		this.name = name;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public String getServerName() {
		return serverName;
	}

	public String getParameter() {
		return parameter;
	}

	public String getName() {
		return name;
	}

	public Object getData() {
		return data;
	}
}

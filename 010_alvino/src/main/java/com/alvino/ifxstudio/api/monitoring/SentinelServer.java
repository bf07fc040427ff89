package com.alvino.ifxstudio.api.monitoring;

import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * A Sentinel server the studio knows: where it stands, its group, and
 * whether it connects at start. A connection provider makes the concrete
 * server that talks to it; a new server registers with the SentinelManager.
 */
public abstract class SentinelServer {

    /** The element a server is saved under in the list of servers. */
    public static final String XML_TAG = "SentinelServer";

    private final String id;
    private final String name;
    private final String host;
    private final int port;
    private final String group;
    private final boolean autoConnect;

    protected SentinelServer(String id, String name, String host, int port, String group, boolean autoConnect) {
        this.id = id;
        this.name = name;
        this.host = host;
        this.port = port;
        this.group = group;
        this.autoConnect = autoConnect;
        SentinelManager.register(this);
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getGroup() {
        return group;
    }

    public boolean getAutoConnect() {
        return autoConnect;
    }

    public abstract void connect() throws Exception;

    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract String getVersion();

    public abstract String getSerialNumber();

    public abstract String[] getReleaseFileXML() throws Exception;

    public abstract SentinelCertificate getSentinelCertificate();

    public abstract SentinelResponse sendMessage(SentinelMessage message) throws Exception;

    public abstract StudioNode toStudioNode();

    /** Shows the properties of this server over parent; a server that has none to show keeps still. */
    public void invokeProperties(java.awt.Window parent) {
    }
}

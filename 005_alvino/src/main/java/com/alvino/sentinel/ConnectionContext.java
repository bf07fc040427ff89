package com.alvino.sentinel;

/**
 * Stand-in for a connection the Sentinel agent monitors (the agent is a server that commands other
 * machines and is not rebuilt here): its name, when it was opened, its server and its options.
 */
public class ConnectionContext {
    private final String name;
    private final long timestamp = System.currentTimeMillis();
    private final ConnectionInfo connectionInfo = new ConnectionInfo();
    private final ConnectionOptions options = new ConnectionOptions();

    public ConnectionContext(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    public ConnectionOptions getOptions() {
        return options;
    }
}

package com.alvino.ifxstudio.versioncontrol;

import java.sql.Timestamp;

/**
 * Describes one state kept in the version control repository: when it was
 * taken, where from (host, server, database), its label, the server version
 * and the Sentinel build that recorded it.
 */
public class VCStateDescriptor {

    private Timestamp time;
    private String host;
    private String server;
    private String database;
    private String label;
    private String version;
    private int sentinelBuild;

    public VCStateDescriptor(Timestamp time, String host, String server, String database,
            String label, int sentinelBuild) {
        this.time = time;
        this.host = host;
        this.server = server;
        this.database = database;
        this.label = label;
        this.sentinelBuild = sentinelBuild;
    }

    public Timestamp getTime() {
        return time;
    }

    public String getHost() {
        return host;
    }

    public String getServer() {
        return server;
    }

    public String getDatabase() {
        return database;
    }

    public String getLabel() {
        return label;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getSentinelBuild() {
        return sentinelBuild;
    }
}

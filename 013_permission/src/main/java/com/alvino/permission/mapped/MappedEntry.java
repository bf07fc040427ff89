package com.alvino.permission.mapped;

/**
 * One mapped user: a name that the server maps either to a local user
 * (local name and code) or to a remote user id and port.
 */
class MappedEntry {

    private int id;
    private String name;
    private String localName;
    private int remoteId;
    private String description;
    private String level;
    private int port;
    private String password;
    private int version;

    MappedEntry(int id, String name, String localName, int remoteId, String description, String level,
            int port, String password) {
        this.id = id;
        this.name = name;
        this.localName = localName;
        this.remoteId = remoteId;
        this.description = description;
        this.level = level;
        this.port = port;
        this.password = password;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalName() {
        return localName;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public String getDescription() {
        return description;
    }

    public String getLevel() {
        return level;
    }

    public int getPort() {
        return port;
    }

    /** The port is the local code of an entry that maps to a local user. */
    public int getLocalCode() {
        return remoteId > 0 ? 0 : port;
    }

    public int getRemotePort() {
        return remoteId > 0 ? port : 0;
    }

    public String getPassword() {
        return password;
    }

    public int getVersion() {
        return version;
    }
}

/*
 * Describes one database server of a cluster by its name, type, profile, accessor and free-form
 * properties, plus three arrays of related servers that the DataSet getters expose in pairs. A
 * newer model of the same server can take over an older one's state through copyFrom. That also
 * carries the older model's listeners over, so they keep being told of changes.
 */
package com.alvino.ha.ifxmodel;

import com.alvino.ha.model.DataSet;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.util.HashMap;

/**
 * A database server of a high availability cluster: its type (1 primary, 2 shared disk
 * secondary, 3 HDR secondary, 4 remote secondary), its login profile, and its secondaries.
 */
public class IfxServerModel extends IfxModel {
    private String serverName;
    private String profileName;
    private int serverType;
    private DatabaseAccessor accessor;
    private HashMap properties = new HashMap();
    /**
     * The related-server arrays start empty rather than null, so the getters return an array even
     * before any setter runs.
     */
    private DataSet[] sleServers = new DataSet[0];
    private DataSet[] dpServers = new DataSet[0];
    private DataSet[] hdrServers = new DataSet[0];

    public IfxServerModel(String serverName) {
        this.serverName = serverName;
    }

    public String getName() {
        return serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public int getKind() {
        // The type is 0 until setServerType is called.
        return serverType;
    }

    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public DatabaseAccessor getAccessor() {
        return accessor;
    }

    public void setAccessor(DatabaseAccessor accessor) {
        this.accessor = accessor;
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    public void setProperty(Object key, Object value) {
        properties.put(key, value);
    }

    public void setSleServers(DataSet[] servers) {
        sleServers = servers;
    }

    public void setDpServers(DataSet[] servers) {
        dpServers = servers;
    }

    public void setHdrServers(DataSet[] servers) {
        hdrServers = servers;
    }

    public DataSet[] getDependents() {
        // Dependents and child sets are the same array; getChildSets returns it too.
        return sleServers;
    }

    public DataSet[] getChildSets() {
        return sleServers;
    }

    public DataSet[] getDependencies() {
        // Dependencies and linked sets both return the dpServers array.
        return dpServers;
    }

    public DataSet[] getLinkedSets() {
        return dpServers;
    }

    public DataSet[] getRelatedSets() {
        return hdrServers;
    }

    public IfxServerModel[] getDatabases() {
        return new IfxServerModel[0];
    }

    /** Takes over the accessor, properties and listeners of an earlier model of the same server. */
    public void copyFrom(IfxServerModel other) {
        if (accessor == null) {
            // An accessor already on this model is kept; only a missing one is taken from the
            // other model.
            accessor = other.accessor;
        }
        HashMap merged = new HashMap(other.properties);
        // On a shared key this model's value wins: other {a=1, b=2} and this {b=3} merge to {a=1,
        // b=3}.
        merged.putAll(properties);
        properties = merged;
        copyListeners(other);
    }

    public String toString() {
        // The server name serves as the text wherever the model is shown as a string.
        return serverName;
    }
}

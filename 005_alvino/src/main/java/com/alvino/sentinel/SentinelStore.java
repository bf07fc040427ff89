package com.alvino.sentinel;

import com.alvino.sentinel.identities.FileIdentity;
import com.alvino.sentinel.identities.Identity;

/**
 * Part of the stand-in for the Sentinel agent (a server that commands other machines, not rebuilt
 * here): its store of the identities it logs in with, the key file identities and the others,
 * kept in memory.
 */
public class SentinelStore {
    private static final SentinelStore instance = new SentinelStore();

    private FileIdentity[] fileIdentities = new FileIdentity[0];
    private Identity[] storedIdentities = new Identity[0];

    public static SentinelStore getInstance() {
        return instance;
    }

    public synchronized FileIdentity[] getFileIdentities() {
        return fileIdentities.clone();
    }

    public synchronized FileIdentity getFileIdentity(String name) {
        return (FileIdentity) find(fileIdentities, name);
    }

    public synchronized void saveFileIdentities(FileIdentity[] identities) {
        fileIdentities = identities == null ? new FileIdentity[0] : identities.clone();
    }

    public synchronized Identity[] getStoredIdentities() {
        return storedIdentities.clone();
    }

    public synchronized Identity getStoredIdentity(String name) {
        return find(storedIdentities, name);
    }

    public synchronized void saveStoredIdentities(Identity[] identities) {
        storedIdentities = identities.clone();
    }

    private static Identity find(Identity[] identities, String name) {
        for (int i = 0; i < identities.length; i++)
            if (identities[i].getName() != null && identities[i].getName().equals(name))
                return identities[i];
        return null;
    }
}

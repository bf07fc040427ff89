package com.alvino.regraph;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.regraph.nodes.FileNode;
import com.alvino.regraph.nodes.RefreshableNode;

import java.io.File;
import java.util.Vector;

/**
 * The diagram files kept for the databases of the servers, and the explorer
 * nodes that show them: a node is told when the files of its database change.
 */
public class NodeRegistry {

    private static NodeRegistry instance;

    private final Vector nodes = new Vector();

    /** the files, each with the server and database it is kept for */
    private final Vector entries = new Vector();

    private static class Entry {
        File file;
        String server;
        String host;
        String database;
    }

    public static synchronized NodeRegistry getInstance() {
        if (instance == null) {
            instance = new NodeRegistry();
        }
        return instance;
    }

    public synchronized void register(RefreshableNode node) {
        nodes.add(node);
    }

    public synchronized void unregister(RefreshableNode node) {
        nodes.remove(node);
    }

    /**
     * keeps the diagram file for the database of the accessor
     */
    public void addFile(DatabaseAccessor accessor, String database, File file) {
        Entry entry = new Entry();
        entry.file = file;
        entry.server = accessor.getSession().getServerName();
        entry.host = accessor.getSession().getLoginParameters().getParameterValue(LoginParameters.HOST_NAME);
        entry.database = database;
        synchronized (this) {
            entries.add(entry);
        }
        refreshNodes(entry);
    }

    /**
     * no longer keeps the diagram file; the file itself stays
     */
    public void removeFile(File file) {
        Entry[] all;
        synchronized (this) {
            all = (Entry[]) entries.toArray(new Entry[entries.size()]);
        }
        for (int i = 0; i < all.length; i++) {
            if (all[i].file.equals(file)) {
                synchronized (this) {
                    entries.remove(all[i]);
                }
                refreshNodes(all[i]);
            }
        }
    }

    /**
     * a node for each diagram file kept for the database of the accessor
     */
    public synchronized StudioNode[] loadChildren(DatabaseAccessor accessor, String database) {
        Vector children = new Vector();
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = (Entry) entries.get(i);
            if (entry.server.equals(accessor.getSession().getServerName())
                    && (database == null ? entry.database == null : database.equals(entry.database))) {
                children.add(new FileNode(entry.file, accessor));
            }
        }
        return (StudioNode[]) children.toArray(new StudioNode[children.size()]);
    }

    private void refreshNodes(Entry entry) {
        RefreshableNode[] all;
        synchronized (this) {
            all = (RefreshableNode[]) nodes.toArray(new RefreshableNode[nodes.size()]);
        }
        for (int i = 0; i < all.length; i++) {
            all[i].refreshMatching(entry.server, entry.host, entry.database);
        }
    }
}

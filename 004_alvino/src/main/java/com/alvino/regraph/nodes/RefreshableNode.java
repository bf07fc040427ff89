package com.alvino.regraph.nodes;

/**
 * An explorer node that shows the diagram files kept for a database, and
 * reloads them when those of its server and database change.
 */
public interface RefreshableNode {

    void refreshMatching(String server, String host, String database);
}

/*
 * Adds one child to each database node that has an accessor, in every explorer: a SessionNode for
 * that accessor and database name. The SessionNode goes after the node's own children.
 * overrideChildren casts the node to DatabaseObject, so it expects only nodes that matchNode
 * accepted.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.ExplorerExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.regraph.nodes.SessionNode;

/**
 * Shows under each database of the explorer the node of its diagram files.
 */
class DiagramExplorerExtension implements ExplorerExtension {

    public boolean matchExplorer(StudioExplorer explorer) {
        return true;
    }

    public boolean matchNode(StudioNode node) {
        return node instanceof DatabaseObject && ((DatabaseObject) node).getType() == DatabaseObject.DATABASE
                && ((DatabaseObject) node).getAccessor() != null;
    }

    public StudioNode overrideNode(StudioNode node) {
        return node;
    }

    public StudioNode[] overrideChildren(StudioNode node, StudioNode[] children) {
        DatabaseObject database = (DatabaseObject) node;
        // The result is one slot larger, so the given children keep their order and the session
        // node lands last. With no children, the session node is the only entry.
        StudioNode[] result = new StudioNode[children.length + 1];
        System.arraycopy(children, 0, result, 0, children.length);
        result[children.length] = new SessionNode(database.getAccessor(), database.getName());
        return result;
    }

    public String getDescription() {
        return "";
    }
}

package com.alvino.servermanager;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.util.Vector;

/**
 * Nodes that share a value, under that value as title.
 */
class NodeGroup {
    final String title;
    final Vector members = new Vector();

    NodeGroup(String title) {
        this.title = title;
    }

    StudioNode[] getNodes() {
        return (StudioNode[]) members.toArray(new StudioNode[members.size()]);
    }
}

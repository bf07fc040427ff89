/*
 * Groups an array of nodes into NodeGroup rows keyed by a title: a database object's type
 * description, or else the node's caption. Each row shows a group's title and its member count.
 * Groups keep the order in which their title first appears.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.util.Vector;

import javax.swing.JTable;

/**
 * The nodes of a list grouped by their kind: a row a group with the number of its members.
 */
class GroupTableModel extends ObjectTableModel {
    final Vector groups = new Vector();
    private final int mode;

    GroupTableModel(ServerManagerPanel owner, JTable table, StudioNode[] nodes, int mode) {
        super(owner, table);
        this.mode = mode;
        // A null node array makes no groups. Matching is a linear scan with equals, so two null
        // titles fall into the same group.
        for (int i = 0; nodes != null && i < nodes.length; i++) {
            String title = nodes[i] instanceof DatabaseObject ? ((DatabaseObject) nodes[i]).getTypeDescription() : nodes[i].getCaption();
            NodeGroup group = null;
            for (int g = 0; g < groups.size() && group == null; g++) {
                NodeGroup candidate = (NodeGroup) groups.elementAt(g);
                if (candidate.title == null ? title == null : candidate.title.equals(title)) {
                    group = candidate;
                }
            }
            if (group == null) {
                group = new NodeGroup(title);
                groups.add(group);
            }
            group.members.add(nodes[i]);
        }
        // The full array is also kept in the base class field, with null stored as an empty array.
        this.nodes = nodes == null ? new StudioNode[0] : nodes;
    }

    public int getRowCount() {
        return groups.size();
    }

    public Object getValueAt(int row, int column) {
        NodeGroup group = (NodeGroup) groups.elementAt(row);
        // Example: nodes whose titles are A, B, A give the rows (A, 2) and (B, 1).
        return column == 0 ? (Object) group.title : new Integer(group.members.size());
    }
}

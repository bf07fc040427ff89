package com.alvino.regraph;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Collects the database objects of the chosen nodes of a graph document's tree.
 */
class GraphObjectCollector {

    static Vector collect(TreePath[] paths) {
        Vector objects = new Vector();
        for (int i = 0; paths != null && i < paths.length; i++) {
            Object node = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
            if (node instanceof DatabaseObjectNode) {
                objects.add(((DatabaseObjectNode) node).getDatabaseObject());
            }
        }
        return objects;
    }
}

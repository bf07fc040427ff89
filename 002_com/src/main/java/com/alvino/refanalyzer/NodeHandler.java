/*
 * Callback contract that applies a numeric action code to a single tree node.
 */
package com.alvino.refanalyzer;

import javax.swing.tree.DefaultMutableTreeNode;

interface NodeHandler {

    public abstract void handleNode(int action, DefaultMutableTreeNode node);
}

/*
 * A Runnable that asks the profile node's explorer to refresh the tree, starting at that node's
 * tree node and passing 0.
 */
package com.alvino.projectfolders.gui.impl.treenodes.projectexplorer;

class ProfileTreeRefreshTask implements Runnable {
    private final ProfileNode profileNode;

    ProfileTreeRefreshTask(ProfileNode profileNode) {
        this.profileNode = profileNode;
    }
    public void run() {
        profileNode.getExplorer().refreshTree(profileNode.getTreeNode(), 0);
    }
}

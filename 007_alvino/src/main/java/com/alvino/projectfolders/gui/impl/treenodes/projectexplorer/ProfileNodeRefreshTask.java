/*
 * A Runnable that calls refreshNode on the ProfileNode given at construction.
 */
package com.alvino.projectfolders.gui.impl.treenodes.projectexplorer;

class ProfileNodeRefreshTask implements Runnable {

    private final ProfileNode profileNode;

    ProfileNodeRefreshTask(ProfileNode profileNode) {
        this.profileNode = profileNode;
    }
    public void run() {
        profileNode.refreshNode();
    }

}

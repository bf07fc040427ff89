/*
 * Runnable that passes its fixed node to RefreshableNode's static refresh when run.
 */
package com.alvino.monitor.nodes;

class RefreshTask implements Runnable{

    private final RefreshableNode theNode;


    RefreshTask(RefreshableNode node){
        theNode = node;
    }

    public void run() {
        RefreshableNode.refresh(theNode);
    }
}

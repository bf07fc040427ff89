package com.alvino.deploymentmanager;

class ForwardingActionListenerA implements java.awt.event.ActionListener {

    private final ProfileSelectionDialog owner;;

    ForwardingActionListenerA(final ProfileSelectionDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(java.awt.event.ActionEvent arg0) {
        owner.runDeployment(arg0);
    }

}

package com.alvino.deploymentmanager;

class ForwardingActionListenerE implements java.awt.event.ActionListener {

    private final ProfileSelectionDialog owner;;

    ForwardingActionListenerE(final ProfileSelectionDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(java.awt.event.ActionEvent arg0) {
        owner.skip(arg0);
    }

}

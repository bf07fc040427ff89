package com.alvino.deploymentmanager;

class ForwardingActionListenerB implements java.awt.event.ActionListener {

    private final ProfileSelectionDialog owner;;

    ForwardingActionListenerB(final ProfileSelectionDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(java.awt.event.ActionEvent arg0) {
        owner.confirmSelection(arg0);
    }

}

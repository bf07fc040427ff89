package com.alvino.deploymentmanager;

class ForwardingActionListenerD implements java.awt.event.ActionListener {

    private final ProfileSelectionDialog owner;;

    ForwardingActionListenerD(final ProfileSelectionDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(java.awt.event.ActionEvent arg0) {
        owner.cancel(arg0);
    }

}

package com.alvino.deploymentmanager;

class ForwardingActionListenerC implements java.awt.event.ActionListener {

    private final ProfileSelectionDialog owner;;

    ForwardingActionListenerC(final ProfileSelectionDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(java.awt.event.ActionEvent arg0) {
        owner.onProfileChanged(arg0);
    }

}

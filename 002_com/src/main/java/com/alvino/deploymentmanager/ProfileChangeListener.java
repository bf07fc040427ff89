/*
 * Connects a control to ProfileSelectionDialog: every action event is passed unchanged to
 * onProfileChanged of the dialog given.
 */
package com.alvino.deploymentmanager;

class ProfileChangeListener implements java.awt.event.ActionListener {

    private final ProfileSelectionDialog owner;;

    ProfileChangeListener(final ProfileSelectionDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        owner.onProfileChanged(e);
    }

}

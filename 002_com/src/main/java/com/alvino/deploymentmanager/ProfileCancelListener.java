/*
 * Connects a button to ProfileSelectionDialog: every action event is passed unchanged to cancel of
 * the dialog given.
 */
package com.alvino.deploymentmanager;

class ProfileCancelListener implements java.awt.event.ActionListener {

    private final ProfileSelectionDialog owner;;

    ProfileCancelListener(final ProfileSelectionDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        owner.cancel(e);
    }

}

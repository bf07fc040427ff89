/*
 * Connects a button to ProfileSelectionDialog: every action event is passed unchanged to
 * browseFolder of the dialog given.
 */
package com.alvino.deploymentmanager;

class ProfileBrowseListener implements java.awt.event.ActionListener {

    private final ProfileSelectionDialog owner;;

    ProfileBrowseListener(final ProfileSelectionDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        owner.browseFolder(e);
    }

}

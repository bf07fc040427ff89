/*
 * Connects a button to ProfileSelectionDialog: every action event is passed unchanged to
 * confirmSelection of the dialog given.
 */
package com.alvino.deploymentmanager;

class ProfileConfirmListener implements java.awt.event.ActionListener {

    private final ProfileSelectionDialog owner;;

    ProfileConfirmListener(final ProfileSelectionDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        owner.confirmSelection(e);
    }

}

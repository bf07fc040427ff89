/*
 * Connects a button to ProfileSelectionDialog: every action event is passed unchanged to
 * runDeployment of the dialog given.
 */
package com.alvino.deploymentmanager;

class ProfileDeployListener implements java.awt.event.ActionListener {

    private final ProfileSelectionDialog owner;;

    ProfileDeployListener(final ProfileSelectionDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        owner.runDeployment(e);
    }

}

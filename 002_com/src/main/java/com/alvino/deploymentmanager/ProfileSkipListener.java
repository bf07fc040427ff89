/*
 * Forwards every action event unchanged to the skip method of the ProfileSelectionDialog it was
 * constructed with.
 */
package com.alvino.deploymentmanager;

class ProfileSkipListener implements java.awt.event.ActionListener {

    private final ProfileSelectionDialog owner;;

    ProfileSkipListener(final ProfileSelectionDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        owner.skip(e);
    }

}

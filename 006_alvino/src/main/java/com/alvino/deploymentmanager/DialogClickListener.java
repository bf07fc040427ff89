/*
 * Forwards every mouse click on the dialog's profile list, where buildLayout registers this
 * listener, to toggleSelection, which flips whether the clicked profile is chosen.
 */
package com.alvino.deploymentmanager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogClickListener extends MouseAdapter {

    private final ProfileSelectionDialog dialog;

    DialogClickListener(ProfileSelectionDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent event) {
        this.dialog.toggleSelection();
    }
}

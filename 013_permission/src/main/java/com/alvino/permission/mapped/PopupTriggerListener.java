package com.alvino.permission.mapped;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Shows the document popup menu when the right mouse button is pressed.
 */
class PopupTriggerListener extends MouseAdapter {

    private final MappedUsersDocument owner;

    /** Creates the popup listener for the supplied document. **/
    PopupTriggerListener(MappedUsersDocument owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            MappedUsersDocument.popupMenuOf(owner).show(MappedUsersDocument.invokerOf(owner), e.getX(), e.getY());
        }
    }
}

/*
 * A popup-menu listener that, on any event, passes the remove action's code to the same
 * PermissionDocument's performAction, so the menu item and the document's own action take one
 * path.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * @hidden
 */
class SecondMenuActionListener implements ActionListener {
    private final PermissionDocument panel;
    private final PermissionLibrary owner;

    SecondMenuActionListener(final PermissionLibrary library, final PermissionDocument perm) {
        owner = library;
        panel = perm;
    }

    public void actionPerformed(ActionEvent e) {
        panel.performAction(panel.removeAction.getCode());
    }
}

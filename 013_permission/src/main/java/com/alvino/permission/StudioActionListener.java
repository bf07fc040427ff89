/*
 * A listener that reads the StudioAction from an event whose source is a StudioActionContainer and
 * applies it to the panel's current selection, with the grant flag fixed at construction. A source
 * of another type, or a failure while fetching the action, ends the call with no effect.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * @hidden
 */
class StudioActionListener implements ActionListener {
    boolean enabled;
    private final PermissionPanel panel;

    StudioActionListener(PermissionPanel owner, boolean grant) {
        panel = owner;
        enabled = grant;
    }

    public void actionPerformed(ActionEvent e) {
        StudioActionContainer container;
        StudioAction action;

        try {
            container = (StudioActionContainer) e.getSource();
            action = container.getStudioAction();
        } catch (Exception ex) {
            return;
        }
        panel.performMultiActionOnSelection(action, enabled);
    }
}

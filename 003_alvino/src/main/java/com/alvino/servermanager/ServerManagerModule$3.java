/*
 * Toolbar action that hands each trigger to its owning module's performToolbarAction.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ServerManagerModule$3 extends AbstractAction {
    private final ServerManagerModule owner;

    ServerManagerModule$3(ServerManagerModule sm, String string, Icon icon) {
		// Text and icon passed here become the action's name and small icon.
		super(string,icon);
        owner = sm;
	}
	public void actionPerformed(ActionEvent e) {
        owner.performToolbarAction();
    }
}

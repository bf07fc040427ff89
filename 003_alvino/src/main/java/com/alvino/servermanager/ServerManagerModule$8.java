/*
 * Opens the SQL explorer, but only when the license check passes.
 */
package com.alvino.servermanager;

import com.alvino.sqlexplorer.SqlExplorerActions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ServerManagerModule$8 extends AbstractAction {

    ServerManagerModule$8(ServerManagerModule module) {
		super();
	}
	public void actionPerformed(ActionEvent e) {
    	// The check runs first, so a failed check skips the explorer.
    	if (!ServerManagerModule.checkLicense ())
    		return;
        SqlExplorerActions.openExplorer ();
    }
}

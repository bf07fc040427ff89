/*
 * Opens the reorganisation file with a null argument, after the license check passes.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ServerManagerModule$13 extends AbstractAction {

    ServerManagerModule$13(ServerManagerModule module) {
		super();
	}
    public void actionPerformed(ActionEvent e) {
    	if (!ServerManagerModule.checkLicense ())
    		return;
        ServerManagerModule.openReorgFile(null); 
    }
}

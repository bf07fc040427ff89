/*
 * Adds a new index reorganisation panel to the current workspace.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.tablereorg.indexes.IndexReorgPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ServerManagerModule$5 extends AbstractAction {

    ServerManagerModule$5(ServerManagerModule module) {
		super();
	}
	public void actionPerformed(ActionEvent e) {
        StudioWorkspace wsp = StudioApplication.getCurrentWorkspace();
        // With no workspace the action returns at once, without checking the license.
        if (wsp != null)
        {
	    	if (!ServerManagerModule.checkLicense ())
	    		return;
	        wsp.addDocument(new IndexReorgPanel());
        }
    }
}

/*
 * Opens a new reorganisation document in the current workspace. The license is checked only when a
 * workspace exists; then a connection is made, an accessor is built from it, and the document is
 * added and initialised.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.tablereorg.ReorgDocument;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ServerManagerModule$4 extends AbstractAction {

    ServerManagerModule$4(ServerManagerModule module) {
		super();
	}
	public void actionPerformed(ActionEvent e) {
        StudioWorkspace wsp = StudioApplication.getCurrentWorkspace();
        if (wsp != null)
        {
	    	if (!ServerManagerModule.checkLicense ())
	    		return;
            DatabaseAccessor da;
            ReorgDocument rd;

            // Both connect arguments are null, so the choice of connection is left to
            // ConnectionManager.
            da = ConnectionManager.connect(null,null).createAccessor();
            rd = new ReorgDocument(da);
            // The document is added to the workspace before initialize is called on it.
            wsp.addDocument(rd);
            rd.initialize();
        }
    }
}

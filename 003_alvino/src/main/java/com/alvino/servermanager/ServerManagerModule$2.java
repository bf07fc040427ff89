/*
 * Creates a shell document and adds it to the current workspace. The license result and
 * controlFlag together decide whether it runs and which flag is passed.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.shellop.ShellOperations;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ServerManagerModule$2 extends AbstractAction {

    ServerManagerModule$2(ServerManagerModule module) {
		super();
	}
	public void actionPerformed(ActionEvent e) {
    	boolean ext = ServerManagerModule.checkLicense ();
    	// With controlFlag 0, a failed license stops here and a passed one still sends false. With
    	// any other flag, the license result is passed as is, so a failed check gives
    	// createDocument(false).
    	if (ServerManagerModule.controlFlag == 0)
    	{
    		if (ext == false)
    			return;
    		ext = false;
    	}
        StudioDocument doc = ShellOperations.createDocument(ext);
        // A null document is ignored, so nothing is added.
        if(doc != null) {
            StudioApplication.getCurrentWorkspace().addDocument(doc);
        }
    }
}

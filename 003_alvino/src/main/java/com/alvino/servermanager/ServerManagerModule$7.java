/*
 * After the license check, opens wizards when a workspace exists.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.updatestats.wizard.ProfileWizard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ServerManagerModule$7 extends AbstractAction {

    ServerManagerModule$7(ServerManagerModule module) {
		super();
	}
	public void actionPerformed(ActionEvent e) {
    	if (!ServerManagerModule.checkLicense ())
    		return;
        if(StudioApplication.getCurrentWorkspace() != null) {
        	// When this returns true, the empty profile wizard opens first. With controlFlag 0
        	// nothing else opens; with any other value the drop wizard opens too.
        	boolean usexGui = ProfileWizard.isVersion7Enabled ();
        	if (usexGui)
        	{
        		ProfileWizard.openEmpty ();
        		if (ServerManagerModule.controlFlag == 0)
        			return;
        	}
            // Also reached directly when the version check returns false.
            ObjectDropWizard.openWizard ();
        }
    }
}

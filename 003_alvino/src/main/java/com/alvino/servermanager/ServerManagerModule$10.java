/*
 * Opens the calculator only when the license check passes and a current workspace exists;
 * otherwise it does nothing.
 */
package com.alvino.servermanager;

import com.alvino.extcalculator.ExtCalculatorAction;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ServerManagerModule$10 extends AbstractAction {

    /**
     * The module argument is ignored, because the action uses only static calls.
     */
    ServerManagerModule$10(ServerManagerModule module) {
	}
    public void actionPerformed(ActionEvent e) {
    	if (!ServerManagerModule.checkLicense ())
    		return;
        // The license check runs before this test, so a failed check returns early even with no
        // workspace.
        if(StudioApplication.getCurrentWorkspace() != null) {
			ExtCalculatorAction.openCalculator();
        }
    }
}

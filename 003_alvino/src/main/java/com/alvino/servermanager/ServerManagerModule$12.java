/*
 * A named action that opens its stored report in the report viewer, after the license check
 * passes.
 */
package com.alvino.servermanager;

import com.alvino.sqlexplorer.report.Report;
import com.alvino.sqlexplorer.report.ui.ReportViewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ServerManagerModule$12 extends AbstractAction {
    private final ServerManagerModule owner;
    /**
     * Report to show
     */
    private final Report report;

	ServerManagerModule$12(ServerManagerModule manager, String title, Report report) {
		// The title becomes the action's name, which menus and buttons built from it display.
		super(title); 
        this.owner = manager;
        this.report = report;
	}
    public void actionPerformed(ActionEvent e) {
    	// A failed check returns without showing anything.
    	if (!ServerManagerModule.checkLicense ())
    		return;
        ReportViewer.view(report);
    }
}

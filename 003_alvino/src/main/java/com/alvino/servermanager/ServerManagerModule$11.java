/*
 * Shows its stored report definition through the owning module. Both the module and the definition
 * are fixed when the action is built.
 */
package com.alvino.servermanager;

import com.alvino.servermanager.utils.ObjectDefinition;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ServerManagerModule$11 extends AbstractAction {
    private final ServerManagerModule owner;
    private final ObjectDefinition sqlReport;

    ServerManagerModule$11(ServerManagerModule sm, ObjectDefinition report) {
		super();
		owner = sm;
		sqlReport = report;
	} 

	public void actionPerformed(ActionEvent e) {
        // The second argument is always null for this action.
        owner.showReport(sqlReport, null);
    }
}

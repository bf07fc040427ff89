/*
 * Forwards every action event to the ScriptExportDialog given at construction, calling its
 * onRemove handler with that event.
 */
package com.alvino.servermanager.nodes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportOwnerActionListener implements ActionListener {

    ScriptExportDialog owner;

    ReportOwnerActionListener(ScriptExportDialog dlg){
        owner = dlg;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onRemove(e);

    }
}

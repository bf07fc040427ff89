/*
 * Forwards every action event to the ScriptExportDialog given at construction, calling its
 * onSaveAs handler with that event.
 */
package com.alvino.servermanager.nodes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodeOwnerActionListener implements ActionListener {

    ScriptExportDialog owner;

    NodeOwnerActionListener(ScriptExportDialog dlg){
        owner = dlg;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onSaveAs(e);

    }
}

/*
 * Action listener that asks the running StudioApplication to create a new workspace each time it
 * fires; neither the event nor the stored frame takes part in the call.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewWorkspaceActionListener implements ActionListener {

    private final StudioFrame owner;

    NewWorkspaceActionListener(StudioFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        // constructs a new workspace object
        StudioApplication.getApplication().createNewWorkspace();
    }
}

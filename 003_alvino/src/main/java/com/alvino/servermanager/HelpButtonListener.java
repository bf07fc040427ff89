/*
 * On each action event, shows the studio's help for the owning ObjectDropWizard, passing the
 * wizard's menu title along.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener {
    private final ObjectDropWizard owner;

    HelpButtonListener(ObjectDropWizard owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        StudioApplication.showHelp(owner, owner.getMenuTitle());
    }
}

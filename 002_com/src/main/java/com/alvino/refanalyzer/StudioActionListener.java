/*
 * Turns action events whose source is a StudioActionContainer into calls to the panel's
 * performAction with that container's StudioAction; events from any other source are ignored.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StudioActionListener implements ActionListener {

    private final ReferenceAnalyzerPanel settings;

    StudioActionListener(ReferenceAnalyzerPanel settings) {
        this.settings = settings;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof StudioActionContainer) {
            StudioAction action = ((StudioActionContainer) e.getSource()).getStudioAction();
            settings.performAction(action);
        }
    }

}

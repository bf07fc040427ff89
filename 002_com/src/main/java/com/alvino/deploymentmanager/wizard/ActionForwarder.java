/*
 * Adapts the options page to ActionListener: each action event received is passed unchanged to the
 * page's showPageSetup method.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
    private final DeploymentOptionsPage handler;

    ActionForwarder(DeploymentOptionsPage forwardTo) {
        this.handler = forwardTo;
    }

    public void actionPerformed(ActionEvent ae) {
        handler.showPageSetup(ae);
    }
}

/*
 * Ignores the content of each action event and asks the owning ConfigModel to perform its
 * DEFAULT_ACTION whenever any action fires.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigActionForwarder implements ActionListener {
    private final ConfigModel owner;

    ConfigActionForwarder(ConfigModel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.performAction(ConfigModel.DEFAULT_ACTION);
    }
}

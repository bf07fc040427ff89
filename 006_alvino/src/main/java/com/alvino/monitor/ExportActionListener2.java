/*
 * Turns any action event into a call to performAction on its ConfigModel, always passing
 * ConfigModel.exportAction; the event itself is not read.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener2 implements ActionListener {
    private final ConfigModel owner;

    ExportActionListener2(ConfigModel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.performAction(ConfigModel.exportAction);
    }
}

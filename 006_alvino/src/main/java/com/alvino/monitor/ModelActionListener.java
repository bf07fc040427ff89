/*
 * Forwards each action event to the ConfigModel given at construction by calling its onAction with
 * the original event.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModelActionListener implements ActionListener {
    private final ConfigModel owner;

    ModelActionListener(ConfigModel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.onAction(event);
    }
}

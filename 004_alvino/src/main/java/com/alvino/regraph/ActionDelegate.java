/*
 * Forwards every action event it receives to the DatabaseTree given at construction, through that
 * tree's handleAction method.
 */
package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate implements ActionListener {
    private final DatabaseTree target;

    ActionDelegate(DatabaseTree handler) {
        target = handler;
    }

    public void actionPerformed(ActionEvent event) {
        target.handleAction(event);
    }
}

/*
 * Routes every action event to the static ActionController2.handleAction, passing along the
 * controller this listener was built with instead of calling a method on it.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListener2 implements ActionListener {
    ControllerActionListener2(ActionController2 controller) {
        this.owner = controller;
    }

    private final ActionController2 owner;

    public void actionPerformed(ActionEvent e) {
        ActionController2.handleAction(owner, e);
    }
}

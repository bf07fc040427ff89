/*
 * Hands each action event unchanged to onEvent on its NodeDialogs, a separate entry point from the
 * onAction route used by ForwardingActionListener.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodeDialogsEventListener implements ActionListener {
    private final NodeDialogs handler;

    NodeDialogsEventListener(NodeDialogs handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        handler.onEvent(event);
    }
}

/*
 * Action listener that calls the static ActionController2.runStaticTool with the controller given
 * at construction, ignoring the event.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StaticToolActionListener implements ActionListener {

    private final ActionController2 owner;

    StaticToolActionListener(ActionController2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ActionController2.runStaticTool(owner);
    }
}

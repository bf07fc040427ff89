/*
 * Runs graph editor command 1018 each time its action fires, with no other work.
 */
package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimpleActionListener implements ActionListener {

    private final GraphEditor target;

    SimpleActionListener(GraphEditor target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        GraphEditor.dispatchCommand(target, 1018);
    }
}

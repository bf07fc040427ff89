/*
 * Swing action that selects all text in the JTextArea it was built with each time it fires, from
 * whatever control it is bound to.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;

class SelectAllAction extends AbstractAction {

    private final JTextArea textArea;
    private final MonitorPanel owner;

    SelectAllAction(MonitorPanel panel, JTextArea textArea) {
        super();
        this.owner = panel;
        this.textArea = textArea;
    }

    public void actionPerformed(ActionEvent e) {
        textArea.selectAll();
    }

}

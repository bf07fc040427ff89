package com.alvino.regraph;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ControllerAction extends AbstractAction {
    private final DiagramView controller;

    ControllerAction(DiagramView controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent event) {
        DiagramView.apply(controller);
    }
}

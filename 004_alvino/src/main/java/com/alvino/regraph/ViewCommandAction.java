package com.alvino.regraph;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ViewCommandAction extends AbstractAction {
    private final DiagramView view;

    ViewCommandAction(DiagramView view, String name) {
        super(name);
        this.view = view;
    }

    public void actionPerformed(ActionEvent event) {
        view.runCommand();
    }
}

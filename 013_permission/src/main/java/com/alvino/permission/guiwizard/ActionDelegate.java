package com.alvino.permission.guiwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** An <code>ActionListener</code> which forwards action events to its panel */
class ActionDelegate implements ActionListener {

    private final DatabaseChoicePage panel;

    /**
     * Instantiates a new
     * <code>ActionDelegate</code> for <code>panel</code>
     *
     * @param panel the parent panel for which events are to be processed
     */
    ActionDelegate(DatabaseChoicePage panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onEnableToggled(e);
    }
}

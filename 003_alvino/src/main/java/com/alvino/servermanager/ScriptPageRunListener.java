/*
 * Passes each action event unchanged to onRun on the ScriptPage supplied at construction.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptPageRunListener implements ActionListener {
    private final ScriptPage handler;

    ScriptPageRunListener(ScriptPage handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        handler.onRun(event);
    }
}

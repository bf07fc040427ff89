/*
 * Passes each action event unchanged to onStop on the ScriptPage supplied at construction.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptPageStopListener implements ActionListener {
    private final ScriptPage handler;

    ScriptPageStopListener(ScriptPage handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        handler.onStop(event);
    }
}

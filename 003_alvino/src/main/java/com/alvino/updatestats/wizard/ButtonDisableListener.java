package com.alvino.updatestats.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonDisableListener implements ActionListener {
    private final ScriptDialog scriptDialog;

    ButtonDisableListener(ScriptDialog scriptDialog) {
        this.scriptDialog = scriptDialog;
    } //end ButtonDisableListener constructor

    public void actionPerformed(ActionEvent evt) {
      // disable the button before starting
      ScriptDialog.getStartButton(scriptDialog).setEnabled(false);
      ScriptDialog.startScript(scriptDialog);
    } //end actionPerformed()
} //end ButtonDisableListener class

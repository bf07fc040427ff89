package com.alvino.updatestats.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartActionListener implements ActionListener {
    private final ScriptDialog scriptDialog;

    StartActionListener(ScriptDialog scriptDialog) {
        this.scriptDialog = scriptDialog;
    } //end StartActionListener constructor

    public void actionPerformed(ActionEvent evt) {
        // run the script on its own thread
        new Thread(new StartThreadRunnable(this)).start();
    } //end actionPerformed()

    static ScriptDialog getDialog(StartActionListener startActionListener) {
        return startActionListener.scriptDialog;
    }
} //end StartActionListener class

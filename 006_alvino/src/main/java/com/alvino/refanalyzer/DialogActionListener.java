package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Manages dialog action events.
 */
class DialogActionListener implements ActionListener {
    /**
     * Creates an instance of DialogActionListener.
     *
     * @param _dialog Dialog to target.
     */
    DialogActionListener(AnalyzerDialog _dialog) {
        dialog = _dialog;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param ev Event to handle.
     */
    public void actionPerformed(ActionEvent ev) {
        dialog.handleAction(ev);
    }

    /** Target for this object. */
    private final AnalyzerDialog dialog;
}

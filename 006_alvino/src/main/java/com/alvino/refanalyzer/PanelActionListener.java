package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Manages panel action events.
 */
class PanelActionListener implements ActionListener {
    /**
     * Creates an instance of PanelActionListener.
     *
     * @param _panel AnalyzerPanel to target.
     */
    PanelActionListener(AnalyzerPanel _panel) {
        target = _panel;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param ev Event to handle.
     */
    public void actionPerformed(ActionEvent ev) {
        target.handleAction(ev);
    }

    /** Target for this object. */
    private final AnalyzerPanel target;
}

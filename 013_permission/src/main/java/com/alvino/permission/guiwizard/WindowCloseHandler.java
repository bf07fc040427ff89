package com.alvino.permission.guiwizard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {

    private final ResultsPanel window;

    WindowCloseHandler(ResultsPanel window) {
        this.window = window;
    }

    public void windowClosing(WindowEvent e) {
        ResultsPanel.dismiss(window);
    }
}

package com.alvino.monitor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowActivatedAdapter extends WindowAdapter {
    private final WizardDialog window;

    WindowActivatedAdapter(WizardDialog paramPlotWindow) {
        this.window = paramPlotWindow;
    }

    public void windowActivated(WindowEvent paramWindowEvent) {
        WizardDialog.raiseDialog(this.window);
    }
}

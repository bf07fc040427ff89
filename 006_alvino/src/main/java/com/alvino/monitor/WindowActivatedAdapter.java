/*
 * Window adapter that calls the static WizardDialog.raiseDialog on its stored WizardDialog
 * whenever the watched window is activated.
 */
package com.alvino.monitor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowActivatedAdapter extends WindowAdapter {
    private final WizardDialog window;

    WindowActivatedAdapter(WizardDialog window) {
        this.window = window;
    }

    public void windowActivated(WindowEvent event) {
        WizardDialog.raiseDialog(this.window);
    }
}

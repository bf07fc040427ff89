/*
 * Shows the message captured at construction in an error dialog parented to the studio's current
 * frame each time run is called, so it can be scheduled as a Runnable.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

class ErrorDialogRunnable implements Runnable {
    private final String message;
    private final SettingsPanel owner;

    ErrorDialogRunnable(SettingsPanel owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), this.message);
    }
}

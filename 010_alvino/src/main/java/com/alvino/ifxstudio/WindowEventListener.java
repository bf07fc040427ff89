/*
 * Forwards window activation, deactivation, closing and closed notifications to a DocumentDialog.
 * The event object is passed on only for closing and closed.
 */
package com.alvino.ifxstudio;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class WindowEventListener implements WindowListener {
    private final DocumentDialog windowTarget;

    WindowEventListener(DocumentDialog windowTarget) {
        this.windowTarget = windowTarget;
    }

    /**
     * Left empty, so the dialog gets no notice when the window opens, is iconified or is
     * deiconified.
     */
    public void windowOpened(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowDeactivated(WindowEvent event) {
        this.windowTarget.onWindowDeactivated();
    }

    public void windowClosing(WindowEvent event) {
        this.windowTarget.onWindowClosing(event);
    }

    public void windowClosed(WindowEvent event) {
        this.windowTarget.onWindowClosed(event);
    }

    public void windowActivated(WindowEvent event) {
        this.windowTarget.onWindowActivated();
    }
}

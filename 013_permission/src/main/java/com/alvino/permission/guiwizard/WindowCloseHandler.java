/*
 * Window listener that, when the window is closing, calls ItemTablePage.dismissWizard with the
 * page it was built for.
 */
package com.alvino.permission.guiwizard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {

    private final ItemTablePage window;

    WindowCloseHandler(ItemTablePage window) {
        this.window = window;
    }

    public void windowClosing(WindowEvent e) {
        ItemTablePage.dismissWizard(window);
    }
}

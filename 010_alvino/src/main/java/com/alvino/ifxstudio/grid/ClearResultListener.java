/*
 * Forwards any action event to the query window's clearResult, ignoring the event's details.
 */
package com.alvino.ifxstudio.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearResultListener implements ActionListener {

    private final QueryWindow window;

    ClearResultListener(QueryWindow window) {
        this.window = window;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        this.window.clearResult();
    }
}

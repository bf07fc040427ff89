/*
 * Runs the query window's execute method on any action event, the same call ExecuteScriptListener
 * makes.
 */
package com.alvino.ifxstudio.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteQueryListener implements ActionListener {

    private final QueryWindow window;

    ExecuteQueryListener(QueryWindow window) {
        this.window = window;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        this.window.execute();
    }
}

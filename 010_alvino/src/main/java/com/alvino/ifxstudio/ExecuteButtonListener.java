/*
 * Forwards each button press, event included, to onExecuteClicked of the result toolbar given at
 * construction.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteButtonListener implements ActionListener {

    private final ResultToolbar owner;

    ExecuteButtonListener(ResultToolbar owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.onExecuteClicked(event);
    }
}

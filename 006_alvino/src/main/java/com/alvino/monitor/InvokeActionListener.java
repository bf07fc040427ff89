/*
 * Forwards each action event to the RuntimeFlags owner's invoke method, ignoring the event's
 * source and command.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvokeActionListener implements ActionListener {
    private final RuntimeFlags owner;

    InvokeActionListener(RuntimeFlags localRuntimeFlags)
    {
        this.owner = localRuntimeFlags;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.invoke();
    }
}

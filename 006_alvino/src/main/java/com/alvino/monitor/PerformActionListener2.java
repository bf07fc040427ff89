/*
 * Forwards each action event to the MouseController's performAction with the fixed code 5141,
 * ignoring the event itself.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener2 implements ActionListener {
    private final MouseController owner;

    PerformActionListener2(MouseController localMouseContext)
    {
        this.owner = localMouseContext;
    }

    public void actionPerformed(ActionEvent e) {
        owner.performAction(5141);
    }
}

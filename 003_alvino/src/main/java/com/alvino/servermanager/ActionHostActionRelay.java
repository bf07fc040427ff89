/*
 * Forwards every Swing action event it receives to the handleAction method of the ActionHost given
 * at construction.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHostActionRelay implements ActionListener {
    private final ActionHost target;
    ActionHostActionRelay(ActionHost target)
    {
      this.target = target;
    }

    public void actionPerformed(ActionEvent e)
    {
      target.handleAction(e);
    }
}

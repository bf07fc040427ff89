/*
 * Forwards every action event it receives to the handleAction method of the ConfirmPage given at
 * construction.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmPageActionRelay implements ActionListener {
    private final ConfirmPage target;
    ConfirmPageActionRelay(ConfirmPage target)
    {
      this.target = target;
    }

    public void actionPerformed(ActionEvent e)
    {
      target.handleAction(e);
    }
}

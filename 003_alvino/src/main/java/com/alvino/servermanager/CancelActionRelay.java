/*
 * Forwards every action event it receives to onCancel on the TableOptionsDialog given at
 * construction, such as a cancel button.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionRelay implements ActionListener {
    private final TableOptionsDialog target;
    CancelActionRelay(TableOptionsDialog target)
    {
      this.target = target;
    }

    public void actionPerformed(ActionEvent e)
    {
      target.onCancel(e);
    }
  }

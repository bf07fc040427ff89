/*
 * Forwards every action event it receives to onOk on the TableOptionsDialog given at construction,
 * such as an OK button.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionRelay implements ActionListener {
    private final TableOptionsDialog target;

    OkActionRelay(TableOptionsDialog target)
    {
      this.target = target;
    }

    public void actionPerformed(ActionEvent e)
    {
      target.onOk(e);
    }
}

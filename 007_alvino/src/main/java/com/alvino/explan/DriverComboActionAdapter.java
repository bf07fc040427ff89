/*
 * Forwards every action event it receives to the owner's onDriverChanged, so the login window
 * reacts to driver choices there.
 */
package com.alvino.explan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DriverComboActionAdapter implements ActionListener {
  private final ExplanLoginGUI owner;

  DriverComboActionAdapter(ExplanLoginGUI owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.onDriverChanged(e);
  }
}

/*
 * Forwards every action event it receives to the ObjectSelectPage given at construction through
 * its onExistingToggled handler.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListenerH implements ActionListener {
  private final ObjectSelectPage adaptee;
  PanelActionListenerH(ObjectSelectPage adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onExistingToggled(e);
  }
}

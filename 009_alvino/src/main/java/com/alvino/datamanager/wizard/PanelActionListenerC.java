/*
 * Forwards every action event it receives to the ObjectSelectPage given at construction through
 * its onEditObject handler.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListenerC implements ActionListener {
  private final ObjectSelectPage adaptee;
  PanelActionListenerC(ObjectSelectPage adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onEditObject(e);
  }
}

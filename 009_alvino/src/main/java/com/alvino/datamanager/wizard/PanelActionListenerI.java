/*
 * Forwards every action event it receives to the ObjectSelectPage given at construction through
 * its onIgnored handler.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListenerI implements ActionListener {
  private final ObjectSelectPage adaptee;	
  PanelActionListenerI(ObjectSelectPage adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.onIgnored(e);
  }
}

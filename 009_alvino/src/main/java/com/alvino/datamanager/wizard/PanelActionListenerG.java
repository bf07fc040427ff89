/*
 * Forwards every action event it receives to the ObjectSelectPage given at construction through
 * its onCreateToggled handler.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListenerG implements ActionListener
{
  private final ObjectSelectPage adaptee;
  PanelActionListenerG(ObjectSelectPage adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onCreateToggled(e);
  }
}

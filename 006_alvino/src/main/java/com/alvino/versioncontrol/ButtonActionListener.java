/*
 * Turns each action event into a call to performAction on the ActionTarget given at construction,
 * and ignores the event itself.
 */
package com.alvino.versioncontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
  private final ActionTarget target;
  
  ButtonActionListener(final ActionTarget a) {
    this.target = a;
  }
  
  public void actionPerformed(final ActionEvent e) {
    target.performAction();
  }
}

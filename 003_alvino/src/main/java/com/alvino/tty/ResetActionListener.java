/*
 * Swing action listener that hands every ActionEvent it receives, unchanged, to reset on the
 * TerminalPanel given at construction.
 */
package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {

  private TerminalPanel actions;

  ResetActionListener(TerminalPanel actions) {
    this.actions = actions;
  }

  public void actionPerformed(ActionEvent event) {
    this.actions.reset(event);
  }
}

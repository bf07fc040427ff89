/*
 * Swing action listener that hands every ActionEvent it receives, unchanged, to clear on the
 * TerminalPanel given at construction.
 */
package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {

  private TerminalPanel actions;

  ClearActionListener(TerminalPanel actions) {
    this.actions = actions;
  }

  public void actionPerformed(ActionEvent event) {
    this.actions.clear(event);
  }
}

package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {

  private TerminalActions actions;

  ClearActionListener(TerminalActions actions) {
    this.actions = actions;
  }

  public void actionPerformed(ActionEvent event) {
    this.actions.clear(event);
  }
}

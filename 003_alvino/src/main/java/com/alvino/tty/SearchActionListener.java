/*
 * Swing action listener that hands every ActionEvent it receives, unchanged, to search on the
 * TerminalPanel given at construction.
 */
package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchActionListener implements ActionListener {

  private TerminalPanel actions;

  SearchActionListener(TerminalPanel actions) {
    this.actions = actions;
  }

  public void actionPerformed(ActionEvent event) {
    this.actions.search(event);
  }
}

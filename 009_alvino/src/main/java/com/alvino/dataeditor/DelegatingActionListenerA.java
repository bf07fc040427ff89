/*
 * Forwards every action event it receives, unchanged, to the cancel handler of the option dialog
 * given at construction.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListenerA implements ActionListener {
  private final OptionDialog dialog;
  DelegatingActionListenerA(OptionDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent argument) {
    dialog.onCancel(argument);
  }
}

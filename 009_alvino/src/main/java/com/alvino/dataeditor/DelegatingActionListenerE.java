/*
 * Forwards every action event it receives, unchanged, to the separator-changed handler of the
 * unload separator dialog given at construction.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListenerE implements ActionListener {
  private final UnloadSeparatorDialog dialog;
  DelegatingActionListenerE(UnloadSeparatorDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent argument) {
    dialog.onSeparatorChanged(argument);
  }
}

/*
 * Forwards every action event it receives, unchanged, to the cancel handler of the unload
 * separator dialog given at construction.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListenerG implements ActionListener {
  private final UnloadSeparatorDialog dialog;
  DelegatingActionListenerG(UnloadSeparatorDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent argument) {
    dialog.onCancel(argument);
  }
}

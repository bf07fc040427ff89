/*
 * Forwards every action event it receives, unchanged, to the browse handler of the unload
 * separator dialog given at construction.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListenerC implements ActionListener {
  private final UnloadSeparatorDialog dialog;
  DelegatingActionListenerC(UnloadSeparatorDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent argument) {
    dialog.onBrowse(argument);
  }
}

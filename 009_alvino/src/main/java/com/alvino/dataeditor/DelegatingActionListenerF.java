/*
 * Forwards every action event it receives, unchanged, to the OK handler of the unload separator
 * dialog given at construction.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListenerF implements ActionListener {
  private final UnloadSeparatorDialog dialog;
  DelegatingActionListenerF(UnloadSeparatorDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent argument) {
    dialog.onOk(argument);
  }
}

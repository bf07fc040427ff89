/*
 * Forwards every action event it receives, unchanged, to the onAction handler of the unload file
 * dialog given at construction.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListenerH implements ActionListener {
  private final UnloadFileDialog dialog;
  DelegatingActionListenerH(UnloadFileDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent argument) {
    dialog.onAction(argument);
  }
}

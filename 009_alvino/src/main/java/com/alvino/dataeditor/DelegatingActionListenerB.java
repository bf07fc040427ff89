/*
 * Forwards every action event it receives, unchanged, to the OK handler of the option dialog given
 * at construction.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListenerB implements ActionListener {
  private final OptionDialog dialog;
  DelegatingActionListenerB(OptionDialog dialog) {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent argument) {
    dialog.onOk(argument);
  }
}

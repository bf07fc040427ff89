/*
 * Relays each action event, unchanged, to onShellAction on the KeyDialogs instance supplied at
 * construction; the listener keeps no other state.
 */
package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShellActionRelay implements ActionListener {

  private final KeyDialogs dialogs;

  ShellActionRelay(KeyDialogs dialogs) {
    this.dialogs = dialogs;
  }

  public void actionPerformed(ActionEvent event) {
    this.dialogs.onShellAction(event);
  }
}

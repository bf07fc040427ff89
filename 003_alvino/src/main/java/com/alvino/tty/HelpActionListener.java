/*
 * Relays each action event, unchanged, to onHelp on the KeyDialogs instance supplied at
 * construction; the listener keeps no other state.
 */
package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener implements ActionListener {

  private final KeyDialogs dialogs;

  HelpActionListener(KeyDialogs dialogs) {
    this.dialogs = dialogs;
  }

  public void actionPerformed(ActionEvent event) {
    this.dialogs.onHelp(event);
  }
}

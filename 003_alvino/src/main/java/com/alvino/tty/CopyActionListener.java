/*
 * Relays each action event, unchanged, to onCopy on the KeyDialogs instance supplied at
 * construction; the listener keeps no other state.
 */
package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyActionListener implements ActionListener {

  private final KeyDialogs dialogs;

  CopyActionListener(KeyDialogs dialogs) {
    this.dialogs = dialogs;
  }

  public void actionPerformed(ActionEvent event) {
    this.dialogs.onCopy(event);
  }
}

/*
 * Relays each action event, unchanged, to onHostChanged on the RemoteLoginPanel supplied at
 * construction; the listener keeps no other state.
 */
package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {

  private final RemoteLoginPanel panel;

  SaveActionListener(RemoteLoginPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent event) {
    this.panel.onHostChanged(event);
  }
}

/*
 * Relays each action event, unchanged, to onKeyFileAction on the RemoteLoginPanel supplied at
 * construction; the listener keeps no other state.
 */
package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitActionListener implements ActionListener {

  private final RemoteLoginPanel panel;

  ExitActionListener(RemoteLoginPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent event) {
    this.panel.onKeyFileAction(event);
  }
}

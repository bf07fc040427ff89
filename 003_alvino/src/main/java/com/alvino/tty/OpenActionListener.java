/*
 * Relays each action event, unchanged, to onAutoLoginToggled on the RemoteLoginPanel supplied at
 * construction; the listener keeps no other state.
 */
package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener implements ActionListener {

  private final RemoteLoginPanel panel;

  OpenActionListener(RemoteLoginPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent event) {
    this.panel.onAutoLoginToggled(event);
  }
}

/*
 * Relays each action event to applyCredentials on the RemoteLoginPanel passed in at construction;
 * the event itself is not forwarded.
 */
package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {

  private final RemoteLoginPanel panel;

  CloseActionListener(RemoteLoginPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent event) {
    this.panel.applyCredentials();
  }
}

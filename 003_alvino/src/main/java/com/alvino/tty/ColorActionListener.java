/*
 * Relays each action event, unchanged, to onKeyFileFocus on the RemoteLoginPanel supplied at
 * construction, so that panel decides what the action does.
 */
package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorActionListener implements ActionListener {

  private final RemoteLoginPanel panel;

  ColorActionListener(RemoteLoginPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent event) {
    this.panel.onKeyFileFocus(event);
  }
}

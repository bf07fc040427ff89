package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An {@link ActionListener} pass-through.
 * 
 **/
class InputActionListener implements ActionListener {
  private final ServerConnectionDialog   dialog;

  /**
   * Construct an InputActionListener.
   * 
   * @param parent the hosting dialog
   **/
  InputActionListener(ServerConnectionDialog parent) {
    this.dialog = parent;
  }

  /**
   * {@inheritDoc}.
   * 
   * Forwards the event to the containing {@link ServerConnectionDialog}.
   **/
  public void actionPerformed(ActionEvent ev) {
    this.dialog.onVerifyVersion(ev);
  }
}

package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An {@link ActionListener} pass-through to {@link ComponentEventHandler}.
 * 
 **/
class PanelSaveActionListener implements ActionListener {
  private final ComponentEventHandler   handler;

  /**
   * Construct a PanelSaveActionListener.
   * 
   * @param ch the parent controller to forward events to
   **/
  PanelSaveActionListener(ComponentEventHandler ch) {
    this.handler = ch;
  }

  /**
   * {@inheritDoc}.
   * 
   * Forwards event to containing {@link ComponentEventHandler} for handling.
   **/
  public void actionPerformed(ActionEvent ev) {
    this.handler.onSave(ev);
  }
}

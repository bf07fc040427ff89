package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An {@link ActionListener} pass-through to the
 * {@link ApplyHandler} that manages it in the application.
 * 
 **/

class EditActionListener implements ActionListener {
  private final ApplyHandler   handler;

  /**
   * Constructs an EditActionListener.
   * 
   * @param aHandler the ApplyHandler that receives the action events
   **/
 EditActionListener(ApplyHandler aHandler) {
    this.handler = aHandler;
  }

  /**
   * {@inheritDoc}.
   * 
   * This method forwards the event to the containing {@link ApplyHandler}.
   **/
  public void actionPerformed(ActionEvent ev) {
    this.handler.onApply(ev);
  }
}

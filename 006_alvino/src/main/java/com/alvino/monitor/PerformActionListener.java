package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An {@link ActionListener} pass-through to an
 * {@link ActionDispatcher}.
 * 
 **/

class PerformActionListener implements ActionListener {
  private final ActionDispatcher   dispatcher;

  /**
   * Constructs a PerformActionListener.
   * 
   * @param disp the ActionDispatcher that performs the action
   **/
 PerformActionListener(ActionDispatcher disp) {
    this.dispatcher = disp;
  }

  /**
   * {@inheritDoc}.
   * 
   * This method asks the containing {@link ActionDispatcher}
   * to perform action 5144.
   **/
  public void actionPerformed(ActionEvent ev) {
    this.dispatcher.performAction(5144);
  }
}

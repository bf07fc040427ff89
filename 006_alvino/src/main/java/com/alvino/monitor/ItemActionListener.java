package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An {@link ActionListener} pass-through to {@link ActionHandler}.
 * 
 **/
class ItemActionListener implements ActionListener {
  private final ActionHandler   handler;

  /**
   * Construct an ItemActionListener.
   * 
   * @param hand the parent handler to forward events to
   **/
  ItemActionListener(ActionHandler hand) {
    this.handler = hand;
  }

  /**
   * {@inheritDoc}.
   * 
   * Forwards event to containing {@link ActionHandler} for handling.
   **/
  public void actionPerformed(ActionEvent ev) {
    this.handler.onItemAction(ev);
  }
}

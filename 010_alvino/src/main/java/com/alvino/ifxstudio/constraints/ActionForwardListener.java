/*
 * Hands every action event to the owning Config's onCommand, whereas ActionDelegateListener sends
 * its events to onAction.
 */
package com.alvino.ifxstudio.constraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwardListener implements ActionListener {
  private final Config owner;

  ActionForwardListener(final Config owner) {
    super();
    this.owner = owner;
  }

  public void actionPerformed(final ActionEvent event) {
    this.owner.onCommand(event);
  }
}

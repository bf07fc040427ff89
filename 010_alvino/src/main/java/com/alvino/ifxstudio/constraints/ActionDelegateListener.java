/*
 * Passes each action event unchanged to the owning Config's onAction, so one method serves every
 * component this listener is attached to.
 */
package com.alvino.ifxstudio.constraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateListener implements ActionListener {
  private final Config owner;

  ActionDelegateListener(final Config owner) {
    super();
    this.owner = owner;
  }

  public void actionPerformed(final ActionEvent action) {
    this.owner.onAction(action);
  }
}

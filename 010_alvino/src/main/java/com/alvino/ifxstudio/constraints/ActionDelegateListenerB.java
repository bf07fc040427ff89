/*
 * Forwards each action event to the owning ConstraintPanel's handleAction, which decides what the
 * event means for the panel.
 */
package com.alvino.ifxstudio.constraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateListenerB implements ActionListener {
  private final ConstraintPanel owner;

  ActionDelegateListenerB(final ConstraintPanel owner) {
    super();
    this.owner = owner;
  }

  public void actionPerformed(final ActionEvent action) {
    this.owner.handleAction(action);
  }
}

/*
 * Forwards each action event unchanged to the owning panel's performAction, so that one method
 * handles every source this listener is added to.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionDelegate implements ActionListener {
  private final ActionPanel owner;

  OwnerActionDelegate(final ActionPanel owner) {
    super();
    this.owner = owner;
  }

  public void actionPerformed(final ActionEvent action) {
    this.owner.performAction(action);
  }
}

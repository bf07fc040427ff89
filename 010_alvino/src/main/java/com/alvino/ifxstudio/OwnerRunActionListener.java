/*
 * Turns any action event into a call to the owner's runAction; the event itself is dropped.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerRunActionListener implements ActionListener {
  private final ActionRunner owner;

  OwnerRunActionListener(final ActionRunner owner) {
    super();
    this.owner = owner;
  }

  public void actionPerformed(final ActionEvent event) {
    this.owner.runAction();
  }
}

/*
 * Answers any action event by calling the static StudioFrame.handleAction with its frame; the
 * event itself is not passed on.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener2 implements ActionListener {
  private final StudioFrame owner;

  OwnerActionListener2(final StudioFrame owner) {
    super();
    this.owner = owner;
  }

  public void actionPerformed(final ActionEvent event) {
    StudioFrame.handleAction(this.owner);
  }
}

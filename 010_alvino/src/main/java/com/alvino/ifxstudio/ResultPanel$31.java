/*
 * Swing action that calls deselectAll on the owning panel when fired.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResultPanel$31 extends AbstractAction {
  private final ResultPanel owner;

  ResultPanel$31(ResultPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.deselectAll();
  }
}

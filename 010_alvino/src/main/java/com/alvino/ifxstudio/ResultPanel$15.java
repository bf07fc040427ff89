/*
 * Swing action that calls saveResults on the owning panel when fired.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResultPanel$15 extends AbstractAction {
  private final ResultPanel owner;

  ResultPanel$15(ResultPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.saveResults();
  }
}

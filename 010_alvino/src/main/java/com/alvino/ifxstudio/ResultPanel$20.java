/*
 * Swing action that calls invokeResultSetChart on the owning panel when fired.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResultPanel$20 extends AbstractAction {
  private final ResultPanel owner;

  ResultPanel$20(ResultPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.invokeResultSetChart();
  }
}

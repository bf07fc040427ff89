/*
 * Swing action that calls selectRow on the owning panel when fired.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResultPanel$30 extends AbstractAction {
  private final ResultPanel owner;

  ResultPanel$30(ResultPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.selectRow();
  }
}

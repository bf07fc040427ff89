/*
 * Swing action that asks the owning panel to export using the fixed code 10115.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResultPanel$8 extends AbstractAction {
  private final ResultPanel owner;

  ResultPanel$8(ResultPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.export(10115);
  }
}

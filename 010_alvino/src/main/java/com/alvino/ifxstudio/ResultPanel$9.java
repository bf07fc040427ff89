/*
 * Swing action that asks the owning panel to export using the fixed code 10122.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResultPanel$9 extends AbstractAction {
  private final ResultPanel owner;

  ResultPanel$9(ResultPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.export(10122);
  }
}

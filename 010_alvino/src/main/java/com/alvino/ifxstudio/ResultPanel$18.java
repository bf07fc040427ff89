/*
 * Swing action that calls invokeInsertGeneration on the owning panel with true; ResultPanel$17
 * makes the same call with false.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResultPanel$18 extends AbstractAction {
  private final ResultPanel owner;

  ResultPanel$18(ResultPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.invokeInsertGeneration(true);
  }
}

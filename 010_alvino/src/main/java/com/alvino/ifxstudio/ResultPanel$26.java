/*
 * Swing action that asks the panel's header for its last clicked column, then passes that index
 * back to the header's triggerColumn.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResultPanel$26 extends AbstractAction {
  private final ResultPanel owner;

  ResultPanel$26(ResultPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.header.triggerColumn(this.owner.header.getClickedColumn());
  }
}

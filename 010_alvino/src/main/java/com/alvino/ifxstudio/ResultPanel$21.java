/*
 * Swing action that passes the owning panel and the fixed code 2002 to the static helper
 * ResultPanel.performDocumentAction.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResultPanel$21 extends AbstractAction {
  private final ResultPanel owner;

  ResultPanel$21(ResultPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    ResultPanel.performDocumentAction(this.owner, 2002);
  }
}

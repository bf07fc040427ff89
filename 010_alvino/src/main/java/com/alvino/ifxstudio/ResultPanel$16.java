/*
 * Swing action that bypasses the panel's own methods and hands code 10117, together with the
 * panel's document, straight to the shared DocumentExtensionDispatcher instance.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.host.DocumentExtensionDispatcher;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResultPanel$16 extends AbstractAction {
  private final ResultPanel owner;

  ResultPanel$16(ResultPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    DocumentExtensionDispatcher.getInstance().performAction(10117, this.owner.document);
  }
}

package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Connects the shell document again, once the user agrees.
 */
class ReconnectAction implements ActionListener {

  private final SessionDocument document;

  ReconnectAction(SessionDocument document) {
    this.document = document;
  }

  public void actionPerformed(ActionEvent event) {
    SessionDocument.reconnectIfConfirmed(this.document);
  }
}

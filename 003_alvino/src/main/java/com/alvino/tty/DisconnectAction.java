/*
 * Closes the session of the shell document it was made for, passing that document to
 * SessionDocument's static closeSessionOf when the action fires.
 */
package com.alvino.tty;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the session of the shell document.
 */
class DisconnectAction implements ActionListener {

  private final SessionDocument document;

  DisconnectAction(SessionDocument document) {
    this.document = document;
  }

  public void actionPerformed(ActionEvent event) {
    SessionDocument.closeSessionOf(this.document);
  }
}

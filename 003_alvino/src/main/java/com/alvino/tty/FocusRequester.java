package com.alvino.tty;

import java.awt.Component;

/**
 * Gives the focus to the view of the shell document that takes the keys.
 */
class FocusRequester implements Runnable {

  private final SessionDocument document;

  FocusRequester(SessionDocument document) {
    this.document = document;
  }

  public void run() {
    Component component = SessionDocument.getFocusComponent(this.document);
    if (component != null) {
      component.requestFocus();
    }
  }
}

package com.alvino.tty;

/**
 * Shows a new status of the shell document on the event thread.
 */
class StatusUpdater implements Runnable {

  private final SessionDocument document;
  private final String status;

  StatusUpdater(SessionDocument document, String status) {
    this.document = document;
    this.status = status;
  }

  public void run() {
    SessionDocument.applyStatusTo(this.document, this.status);
  }
}

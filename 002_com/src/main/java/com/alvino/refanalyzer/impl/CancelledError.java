/*
 * Error thrown by checkAborted to unwind a cancelled analysis; the flag marks silent cancellation.
 */
package com.alvino.refanalyzer.impl;

class CancelledError extends Error {

  private boolean cancelled;

  public CancelledError() {
    this(false);
  }

  public CancelledError(boolean cancelled) {
    this.cancelled = cancelled;
  }

  public boolean getCancelled() {return cancelled;}
}

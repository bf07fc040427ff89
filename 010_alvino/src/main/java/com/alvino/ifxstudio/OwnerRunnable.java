/*
 * When run, gets the owner's state through DocumentStateListener.getState and refreshes its
 * toolbar.
 */
package com.alvino.ifxstudio;

class OwnerRunnable implements Runnable {
  private final DocumentStateListener owner;

  OwnerRunnable(final DocumentStateListener owner) {
    super();
    this.owner = owner;
  }

  public void run() {
    DocumentStateListener.getState(this.owner).refreshToolBar();
  }
}

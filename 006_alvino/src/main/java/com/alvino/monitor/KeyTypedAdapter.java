package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A KeyAdapter that catches typed events and forwards them to
 * {@link ServerConnectionDialog}.
 * 
 **/
class KeyTypedAdapter extends KeyAdapter {
  private final ServerConnectionDialog   dialog;

  /**
   * Construct a KeyTypedAdapter inside a {@link ServerConnectionDialog}. 
   * 
   * @param parent the outer ServerConnectionDialog that contains this instance
   **/
  KeyTypedAdapter(ServerConnectionDialog parent) {
    this.dialog = parent;
  }

  /**
   * {@inheritDoc}
   * 
   * Forwards the typed event to the containing {@link ServerConnectionDialog}.
   **/
  public void keyTyped(KeyEvent ev) { this.dialog.onKeyTyped(ev); }

}

/*
 * Routes mouse presses, clicks and releases to matching handler methods on the owning editor
 * panel. Other mouse events fall back to MouseAdapter's empty defaults.
 */
package com.alvino.ifxstudio.constraints;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseDelegateAdapter extends MouseAdapter {
  private final EditorPanel owner;

  MouseDelegateAdapter(final EditorPanel owner) {
    super();
    this.owner = owner;
  }

  public void mousePressed(final MouseEvent event) {
    this.owner.handlePressed(event);
  }

  public void mouseClicked(final MouseEvent event) {
    this.owner.handleClicked(event);
  }

  public void mouseReleased(final MouseEvent event) {
    this.owner.handleReleased(event);
  }
}

package com.alvino.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * An adapter class pass-through to the containing
 * {@link MouseController}
 * that forwards mouse pressed and mouse released events.
 * 
 **/
class MousePressReleaseAdapter extends MouseAdapter {
  private final MouseController mcon;

  /**
   * Constructs a MousePressReleaseAdapter on a {@link MouseController}. 
   * 
   * @param con the parent controller to forward events to
   **/
  MousePressReleaseAdapter(MouseController con) {
    this.mcon = con;
  }

  /**
   * {@inheritDoc}
   * 
   * This method forwards the mouse event to the containing
   * {@link MouseController}.
   **/
  public void mousePressed(MouseEvent ev) {
    this.mcon.onMousePressed(ev);
  }

  /**
   * {@inheritDoc}
   * 
   * This method forwards the mouse event to the containing
   * {@link MouseController}.
   **/
  public void mouseReleased(MouseEvent ev) {
    this.mcon.onMouseReleased(ev);
  }
}

/*
 * Forwards press, release and click events from whatever component it is registered on to the
 * matching handle methods of one BuildFlags target, which does all the actual handling.
 */
package ags.config;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseHandler extends MouseAdapter {
  BuildFlags target;

  MouseHandler(BuildFlags target) {
    this.target = target;
  }

  public void mousePressed(MouseEvent event) {
    this.target.handleMousePressed(event);
  }

  public void mouseReleased(MouseEvent event) {
    this.target.handleMouseReleased(event);
  }

  public void mouseClicked(MouseEvent event) {
    this.target.handleMouseClicked(event);
  }
}

/*
 * A mouse listener that forwards press and release events unchanged to the viewer's matching
 * jTableColumns handlers. Clicks, enter, exit and other mouse events fall through to
 * MouseAdapter's empty defaults.
 */
package com.alvino.ifxstudio.informix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class InformixTablePropertiesViewer_jTableColumns_mouseAdapter extends MouseAdapter {
  InformixTablePropertiesViewer adaptee;

  InformixTablePropertiesViewer_jTableColumns_mouseAdapter(InformixTablePropertiesViewer adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    adaptee.jTableColumns_mousePressed(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    adaptee.jTableColumns_mouseReleased(e);
  }
}

/*
 * A mouse listener that forwards click, press and release events unchanged to the viewer's
 * matching jTableDevDistr handlers. A single click in AWT delivers press, then release, then
 * click, so all three handlers run in that order.
 */
package com.alvino.ifxstudio.informix;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class InformixTablePropertiesViewer_jTableDevDistr_mouseAdapter extends MouseAdapter {
  
  InformixTablePropertiesViewer adaptee;
  
  InformixTablePropertiesViewer_jTableDevDistr_mouseAdapter(InformixTablePropertiesViewer adaptee) {
    this.adaptee = adaptee;
  }
  
  @Override
  public void mouseClicked( MouseEvent e ) {
    adaptee.jTableDevDistr_mouseClicked( e );
  }
  
  @Override
  public void mousePressed( MouseEvent e ) {
    adaptee.jTableDevDistr_mousePressed( e );
  }
  
  @Override
  public void mouseReleased( MouseEvent e ) {
    adaptee.jTableDevDistr_mouseReleased( e );
  }
}

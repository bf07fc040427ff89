/*
 * A change listener that forwards each ChangeEvent unchanged to the viewer's
 * jTabbedPane_stateChanged. The viewer is given at construction and held in a package-visible
 * field.
 */
package com.alvino.ifxstudio.informix;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class InformixTablePropertiesViewer_jTabbedPane_changeAdapter implements ChangeListener {
  
  InformixTablePropertiesViewer adaptee;
  
  InformixTablePropertiesViewer_jTabbedPane_changeAdapter(InformixTablePropertiesViewer adaptee) {
    this.adaptee = adaptee;
  }
  
  @Override
  public void stateChanged(ChangeEvent e) {
    adaptee.jTabbedPane_stateChanged(e);
  }
  
}

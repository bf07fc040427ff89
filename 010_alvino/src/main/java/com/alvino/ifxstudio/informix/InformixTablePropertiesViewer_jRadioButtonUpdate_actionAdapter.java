/*
 * An action listener that passes each ActionEvent unchanged to the viewer's
 * jRadioButtonUpdate_actionPerformed. The viewer is given at construction and kept in a
 * package-visible field.
 */
package com.alvino.ifxstudio.informix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InformixTablePropertiesViewer_jRadioButtonUpdate_actionAdapter implements ActionListener{
  
  InformixTablePropertiesViewer adaptee;
  
  InformixTablePropertiesViewer_jRadioButtonUpdate_actionAdapter( final InformixTablePropertiesViewer adaptee ) {
    this.adaptee = adaptee;
  }
  
  @Override
  public void actionPerformed( ActionEvent e ) {
    adaptee.jRadioButtonUpdate_actionPerformed(e);
  }
  
}

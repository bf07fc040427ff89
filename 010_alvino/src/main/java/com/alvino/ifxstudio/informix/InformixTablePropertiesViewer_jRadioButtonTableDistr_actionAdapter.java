/*
 * An action listener that passes each ActionEvent unchanged to the viewer's
 * jRadioButtonTableDistr_actionPerformed. The viewer is given at construction and kept in a
 * package-visible field.
 */
package com.alvino.ifxstudio.informix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InformixTablePropertiesViewer_jRadioButtonTableDistr_actionAdapter implements ActionListener {
  
  InformixTablePropertiesViewer adaptee;
  
  InformixTablePropertiesViewer_jRadioButtonTableDistr_actionAdapter( final InformixTablePropertiesViewer adaptee ) {
    this.adaptee = adaptee;
  }
  
  @Override
  public void actionPerformed( ActionEvent e ) {
    adaptee.jRadioButtonTableDistr_actionPerformed(e);
  }
  
}

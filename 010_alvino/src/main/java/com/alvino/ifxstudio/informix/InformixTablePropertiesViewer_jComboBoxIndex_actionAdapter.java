/*
 * An action listener that passes each ActionEvent unchanged to the viewer's
 * jComboBoxIndex_actionPerformed. The viewer is given at construction and kept in a
 * package-visible field.
 */
package com.alvino.ifxstudio.informix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InformixTablePropertiesViewer_jComboBoxIndex_actionAdapter implements ActionListener {
   
   InformixTablePropertiesViewer adaptee;
   
   InformixTablePropertiesViewer_jComboBoxIndex_actionAdapter( final InformixTablePropertiesViewer adaptee ) {
      this.adaptee = adaptee;
   }
   
   @Override
   public void actionPerformed(ActionEvent e) {
      adaptee.jComboBoxIndex_actionPerformed(e);
   }
   
}

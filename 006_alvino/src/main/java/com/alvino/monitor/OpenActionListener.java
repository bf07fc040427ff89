/*
 * ActionListener that passes every action event to onOpen on its SettingsPanel;
 * CloseActionListener is the matching listener for onClose.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener implements ActionListener {
   private final SettingsPanel target;
   
   OpenActionListener(SettingsPanel target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
                         target.onOpen(e);
   }
}

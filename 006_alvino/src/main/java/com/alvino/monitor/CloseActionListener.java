/*
 * ActionListener that hands every action event to onClose on its SettingsPanel, so all the
 * handling lives in that panel method.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
   private final SettingsPanel target;
   
   CloseActionListener(SettingsPanel target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
                         target.onClose(e);
   }
}

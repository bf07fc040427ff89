/*
 * ActionListener that ignores the event and always calls selectTab with the constant 4 on the
 * SettingsPanel it was given.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectTabActionListener implements ActionListener {
   private final SettingsPanel target;
   
   SelectTabActionListener(SettingsPanel target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
                         target.selectTab(4);
   }
}

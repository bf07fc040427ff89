/*
 * Forwards every action event to the panel's onApplySettings and holds only the panel given at
 * construction.
 */
package com.alvino.ifxstudio.profile.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsApplyListener implements ActionListener {
   private final ActionRunner panel;

   SettingsApplyListener(ActionRunner panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      this.panel.onApplySettings(e);
   }
}

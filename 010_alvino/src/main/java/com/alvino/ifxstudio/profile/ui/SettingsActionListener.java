/*
 * An action listener that forwards each action event to the panel's onSettingsAction and holds
 * only the panel reference it was built with.
 */
package com.alvino.ifxstudio.profile.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionListener implements ActionListener {
   private final ActionRunner panel;

   SettingsActionListener(ActionRunner panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent actionEvent) {
      this.panel.onSettingsAction(actionEvent);
   }
}

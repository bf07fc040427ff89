/*
 * Forwards each action event unchanged to the toolbar's onAddLicense handler; the listener keeps
 * no state beyond its panel.
 */
package com.alvino.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstButtonListener implements ActionListener {
   private final ActionToolbar panel;

   FirstButtonListener(ActionToolbar panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      panel.onAddLicense(e);
   }
}

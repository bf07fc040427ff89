/*
 * Forwards each action event unchanged to the toolbar's onReset handler; the listener keeps no
 * state beyond its panel.
 */
package com.alvino.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameFieldListener implements ActionListener {
   private final ActionToolbar panel;

   NameFieldListener(ActionToolbar panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      panel.onReset(e);
   }
}

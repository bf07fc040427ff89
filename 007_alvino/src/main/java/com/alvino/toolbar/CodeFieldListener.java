/*
 * Forwards each action event unchanged to the toolbar's onClear handler; the listener keeps no
 * state beyond its panel.
 */
package com.alvino.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CodeFieldListener implements ActionListener {
   private final ActionToolbar panel;

   CodeFieldListener(ActionToolbar panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      panel.onClear(e);
   }
}

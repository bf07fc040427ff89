/*
 * Forwards each action event unchanged to the toolbar's onSearch handler; the listener keeps no
 * state beyond its panel.
 */
package com.alvino.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectButtonListener implements ActionListener {
   private final ActionToolbar panel;

   SelectButtonListener(ActionToolbar panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      panel.onSearch(e);
   }
}

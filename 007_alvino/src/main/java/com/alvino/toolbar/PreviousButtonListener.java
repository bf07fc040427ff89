/*
 * Forwards each action event unchanged to the toolbar's onPrevious handler; the listener keeps no
 * state beyond its panel.
 */
package com.alvino.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousButtonListener implements ActionListener {
   private final ActionToolbar panel;

   PreviousButtonListener(ActionToolbar panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      panel.onPrevious(e);
   }
}

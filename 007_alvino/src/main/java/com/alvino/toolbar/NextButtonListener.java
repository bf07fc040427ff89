/*
 * Forwards each action event unchanged to the toolbar's onNext handler; the listener keeps no
 * state beyond its panel.
 */
package com.alvino.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextButtonListener implements ActionListener {
   private final ActionToolbar panel;

   NextButtonListener(ActionToolbar panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      panel.onNext(e);
   }
}

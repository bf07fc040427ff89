/*
 * Calls the toolbar's triggerLookup on every action; the event itself is dropped, so the handler
 * receives no source.
 */
package com.alvino.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LookupListener implements ActionListener {
   private final ActionToolbar panel;

   LookupListener(ActionToolbar panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      panel.triggerLookup();
   }
}

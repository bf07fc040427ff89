/*
 * Forwards every action event to onOpenLicense on the toolbar it was built with; ActionToolbar
 * attaches it to lookupButton.
 */
package com.alvino.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionForwarder implements ActionListener {

   private final ActionToolbar panel;

   ToolbarActionForwarder(ActionToolbar panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent evt) {
      panel.onOpenLicense(evt);
   }
}

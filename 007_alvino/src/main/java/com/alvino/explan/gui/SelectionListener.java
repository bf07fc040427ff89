/*
 * On any action, asks the owner panel's controller to open whatever the panel currently has
 * selected.
 */
package com.alvino.explan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionListener implements ActionListener {
   private final GraphPanel owner;

   SelectionListener(GraphPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent evt) {
      GraphPanel.controllerOf(owner).open(GraphPanel.selectionOf(owner));
   }
}

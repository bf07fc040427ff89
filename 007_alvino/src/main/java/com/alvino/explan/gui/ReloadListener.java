package com.alvino.explan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* This listener asks the controller of the master panel to reload.
* @see ActionListener
*/

class ReloadListener implements ActionListener	 {
   /**
   * The master panel that the listener is assigned to
   */
   private final GraphPanel owner;

   ReloadListener(GraphPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      GraphPanel.controllerOf(owner).reload();
   }
}

/*
 * Accepts and hides its OptionsDialog only when OptionsDialog.isInputValid passes. On invalid
 * input the dialog stays visible and its accepted flag is left unchanged.
 */
package com.alvino.tune;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener {
   private final OptionsDialog owner;

   DialogCloseListener (OptionsDialog owner) {this.owner = owner;}

   public void actionPerformed (ActionEvent event) {
      // The check runs first, so an invalid dialog is never marked accepted.
      if (!OptionsDialog.isInputValid(owner)) return;	
      owner.accepted = true;
      owner.setVisible (false);
   }
}

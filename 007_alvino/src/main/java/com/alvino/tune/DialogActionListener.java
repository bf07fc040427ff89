/*
 * Hands any action event to OptionsDialog.applyChanges for its owning dialog, without checking the
 * input first.
 */
package com.alvino.tune;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener {
   private final OptionsDialog owner;

   DialogActionListener (OptionsDialog owner) {this.owner = owner;}

   public void actionPerformed (ActionEvent event) {OptionsDialog.applyChanges(owner);}
}

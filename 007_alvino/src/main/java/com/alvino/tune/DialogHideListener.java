package com.alvino.tune;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides its OptionsDialog without checking input and without setting the accepted flag.
 */
class DialogHideListener implements ActionListener {
   private final OptionsDialog owner;

   DialogHideListener (OptionsDialog owner) {this.owner = owner;}

   public void actionPerformed (ActionEvent event) {owner.setVisible(false);}
}

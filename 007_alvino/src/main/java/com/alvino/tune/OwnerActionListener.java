package com.alvino.tune;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that passes the action on to its {@link Dialogs} owner.
 */
class OwnerActionListener implements ActionListener {
   private final Dialogs owner;

   OwnerActionListener (Dialogs owner) {this.owner = owner;}

   public void actionPerformed (ActionEvent event) {
      Dialogs.handleAction(owner);
   }
}

/*
 * Forwards every action event it hears to its Config owner as action code 1015, ignoring the
 * event's contents.
 */
package com.alvino.tune;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionId1015Listener implements ActionListener {
   private final Config owner;

   ActionId1015Listener (Config owner) {this.owner = owner;}

   public void actionPerformed (ActionEvent event) {
      owner.performAction (1015);
   }
}

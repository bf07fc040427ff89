/*
 * Halts the owner's running query before it forwards the event as action 1019. A failure in halt
 * is only printed, and action 1019 still runs.
 */
package com.alvino.tune;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HaltAndPerform1019Listener implements ActionListener {
   private final Config owner;

   HaltAndPerform1019Listener (Config owner) {this.owner = owner;}

   public void actionPerformed (ActionEvent event) {
      try {
         // halt only sets the owner's cancelled flag, so a timing run already going stops at its
         // next cancellation check.
         Config.getRunner(owner).halt();
         
      } catch (Exception e) {e.printStackTrace();}

      owner.performAction(1019);
   }
}

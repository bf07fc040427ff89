/*
 * Forwards action events to BuildFlags.onGuarded and discards any exception it throws, so a
 * failure there never reaches the event dispatcher.
 */
package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GuardedActionListener implements ActionListener {
   BuildFlags owner;

   GuardedActionListener(BuildFlags owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      try {
         this.owner.onGuarded(event);
      } catch (Exception ignored) {
         ;
      }

   }
}

/*
 * Forwards each action event, unchanged, to the owning BuildFlags instance's onMode handler.
 */
package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeActionListener implements ActionListener {
   BuildFlags owner;

   ModeActionListener(BuildFlags owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.onMode(event);
   }
}

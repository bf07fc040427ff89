/*
 * Forwards each action event, unchanged, to the owning BuildFlags instance's onReset handler.
 */
package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
   BuildFlags owner;

   ResetActionListener(BuildFlags owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.onReset(event);
   }
}

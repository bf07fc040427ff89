/*
 * Passes each action event straight to the owning BuildFlags instance's onConfirm method, with no
 * checks.
 */
package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {
   BuildFlags owner;

   ConfirmActionListener(BuildFlags owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.onConfirm(event);
   }
}

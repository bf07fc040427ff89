/*
 * Forwards each action event, unchanged, to the owning BuildFlags instance's onEdit handler.
 */
package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditActionListener implements ActionListener {
   BuildFlags owner;

   EditActionListener(BuildFlags owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.onEdit(event);
   }
}

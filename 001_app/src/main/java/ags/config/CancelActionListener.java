/*
 * Forwards each action event, unchanged, to the owning BuildFlags instance's onCancel handler.
 */
package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
   BuildFlags owner;

   CancelActionListener(BuildFlags owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.onCancel(event);
   }
}

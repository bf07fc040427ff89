/*
 * Forwards each action event, unchanged, to the owning BuildFlags instance's onPaste handler.
 */
package ags.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteActionListener implements ActionListener {
   BuildFlags owner;

   PasteActionListener(BuildFlags owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      this.owner.onPaste(event);
   }
}

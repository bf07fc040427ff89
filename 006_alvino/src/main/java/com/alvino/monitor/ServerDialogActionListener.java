/*
 * ActionListener that forwards each action event to onEmptyAction on its ServerConnectionDialog,
 * keeping no state beyond that dialog reference.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerDialogActionListener implements ActionListener {
   private final ServerConnectionDialog target;

   ServerDialogActionListener(ServerConnectionDialog target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      target.onEmptyAction(e);
   }
}

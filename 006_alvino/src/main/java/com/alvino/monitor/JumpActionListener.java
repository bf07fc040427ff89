/*
 * ActionListener that forwards each action event to onJump on its ComponentEventHandler;
 * SelectActionListener does the same for onSelect.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JumpActionListener implements ActionListener {
   private final ComponentEventHandler target;

   JumpActionListener(ComponentEventHandler target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      target.onJump(e);
   }

}

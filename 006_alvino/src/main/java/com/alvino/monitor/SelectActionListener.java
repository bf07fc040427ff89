/*
 * ActionListener that forwards each action event to onSelect on its ComponentEventHandler, the
 * same target type JumpActionListener uses for onJump.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectActionListener implements ActionListener {
   private final ComponentEventHandler target;

   SelectActionListener(ComponentEventHandler target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      target.onSelect(e);
   }
}

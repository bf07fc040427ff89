/*
 * ActionListener that forwards each action event, unchanged, to the handleAction method of the
 * ButtonController given at construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
   private final ButtonController target;

   ButtonActionListener(ButtonController target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      target.handleAction(e);
   }
}

package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListener implements ActionListener {
   Controller delegate;

   ControllerActionListener(Controller delegate) {
      super();
      this.delegate = delegate;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      delegate.handleAction(e);
   }
}

package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
   private final ComponentEventHandler target;

   RefreshActionListener(ComponentEventHandler target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      target.onRefresh(e);
   }
}

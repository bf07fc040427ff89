package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener {
   private final PanelMouseHandler target;

   PanelActionListener(PanelMouseHandler target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      target.onAction(e);
   }
}

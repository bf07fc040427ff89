/*
 * ActionListener that calls addEntry on its MonitorEditDialog whenever an action fires; the event
 * itself is not passed on.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddEntryActionListener implements ActionListener {
   private final MonitorEditDialog target;

   AddEntryActionListener(MonitorEditDialog target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      target.addEntry();
   }
}

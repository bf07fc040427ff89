/*
 * ActionListener that passes each action event, unchanged, to handleEvent on the EventTarget
 * supplied to its constructor.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {
   private final EventTarget target;

   DelegatingActionListener(EventTarget target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      target.handleEvent(e);
   }
}

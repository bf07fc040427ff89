/*
 * ActionListener that hands each action event to handle on its ActionHandler3; the target is
 * assigned only in the constructor.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HandleActionListener implements ActionListener {
   private ActionHandler3 target;

   HandleActionListener(ActionHandler3 target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      target.handle(e);
   }

}

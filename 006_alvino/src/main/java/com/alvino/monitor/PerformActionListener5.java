/*
 * ActionListener that ignores the event and calls performAction on its MouseController with the
 * fixed code 5158 every time.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener5 implements ActionListener {
   private final MouseController target;

   PerformActionListener5(MouseController target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
                         target.performAction(5158);
   }
}

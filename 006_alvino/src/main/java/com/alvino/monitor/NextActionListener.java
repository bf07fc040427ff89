/*
 * ActionListener that sends each action event to onNext on its WizardDialog, passing the event
 * through unchanged.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextActionListener implements ActionListener {
   private final WizardDialog target;

   NextActionListener(WizardDialog target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      target.onNext(e);
   }

}

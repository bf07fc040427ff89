/*
 * Relays each action event to the WizardDialog's onBack, so a button can trigger the wizard's back
 * step.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackActionListener implements ActionListener {
   private final WizardDialog target;

   BackActionListener(WizardDialog target) {
      super();
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      target.onBack(e);
   }
}

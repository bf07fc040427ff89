/*
 * On any action event, it asks the wizard for its current page and calls performAction on that
 * page.
 */
package com.alvino.datamasking.wizard.inplacemasking;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {

   private final InPlaceMaskingWizard owner;

   RunActionListener(final InPlaceMaskingWizard owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      try {
         owner.getCurrentPage().performAction();
      } catch (Exception ep) {
         ep.printStackTrace();
      }
   }
}

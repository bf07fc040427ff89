/*
 * Forwards every action event it receives, unchanged, to the owning page's onStartClicked method
 * and keeps no other state.
 */
package com.alvino.datamasking.wizard.inplacemasking;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {

   private final InPlaceMaskingPage owner;

   OwnerActionListener(final InPlaceMaskingPage owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      owner.onStartClicked(e);
   }
}

/*
 * Calls the wizard's onPageChange on every list selection event. It ignores the event's details,
 * so events fired while the selection is still adjusting trigger it too.
 */
package com.alvino.datamasking.wizard.inplacemasking;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {

   private final InPlaceMaskingWizard owner;

   SelectionListener(final InPlaceMaskingWizard owner) {
      this.owner = owner;
   }

   @Override
   public void valueChanged(final ListSelectionEvent e) {
      owner.onPageChange();
   }
}

/*
 * Runnable that calls refresh on the owning wizard each time it is run.
 */
package com.alvino.datamasking.wizard.inplacemasking;

class RefreshRunnable implements Runnable {

   private final InPlaceMaskingWizard owner;

   RefreshRunnable(final InPlaceMaskingWizard owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      owner.refresh();
   }
}

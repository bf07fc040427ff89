/*
 * Runnable that makes the component of the FocusOwner returned by FocusOwner.getOwner(target)
 * request keyboard focus.
 */
package com.alvino.monitor;

class FocusRequestRunnable implements Runnable {
   private final FocusOwner target;
   
   FocusRequestRunnable(FocusOwner target) {
   super();
   this.target = target;
   }

   @Override
   public void run() {
               FocusOwner.getOwner(target).getComponent().requestFocus();
   }
}

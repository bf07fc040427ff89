/*
 * Runnable that calls loadChildren on whatever ComponentShownHandler.getOwner returns for the
 * handler it holds.
 */
package com.alvino.monitor;

class RefreshRunnable implements Runnable {
   private final ComponentShownHandler target;
   
   RefreshRunnable(ComponentShownHandler target) {
      super();
      this.target = target;
   }

   @Override
   public void run() {
      ComponentShownHandler.getOwner(target).loadChildren();
   }
}

/*
 * Runnable built around a ComponentOwner; its run method has an empty body.
 */
package com.alvino.monitor;

class NoOpRunnable implements Runnable {
   private final ComponentOwner target;
   
   NoOpRunnable(ComponentOwner target) {
      super();
      this.target = target;
   }

   @Override
   public void run() {
   }
}

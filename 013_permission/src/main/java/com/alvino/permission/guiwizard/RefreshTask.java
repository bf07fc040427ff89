/*
 * Runnable wrapper that, when run, passes its page to ItemTablePage.runTask.
 */
package com.alvino.permission.guiwizard;

class RefreshTask implements Runnable {

   private final ItemTablePage panel;

   RefreshTask(ItemTablePage panel) {
      this.panel = panel;
   }

   public void run() {
      ItemTablePage.runTask(panel);
   }
}

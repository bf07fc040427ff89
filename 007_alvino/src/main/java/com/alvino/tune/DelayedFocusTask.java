package com.alvino.tune;

/**
 * Runnable used to focus a dialog component on a delay.
 */
class DelayedFocusTask implements Runnable {
   private final OptionsDialog dialog;


   DelayedFocusTask(OptionsDialog dialog) {
     this.dialog = dialog;
   }


   public void run() {
      try {Thread.sleep(500);} catch (InterruptedException e) {}
      OptionsDialog.getFocusComponent(dialog).requestFocus();
   }
}

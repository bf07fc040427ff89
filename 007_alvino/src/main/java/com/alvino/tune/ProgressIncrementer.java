package com.alvino.tune;

/**
 * Runnable that increments a progress panel's progress bar.
 */
class ProgressIncrementer implements Runnable {
   final private ProgressPanel panel;
   
   /**
    * Runnable that increments a progress panel's progress bar.
    */
   ProgressIncrementer (ProgressPanel panel) {
      this.panel = panel;
   }

   public void run () {
      ProgressPanel.getProgressBar(panel).setValue(ProgressPanel.getProgressBar(panel).getValue() + 1);
   }
}

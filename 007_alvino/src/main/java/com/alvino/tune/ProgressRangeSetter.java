package com.alvino.tune;

/**
 * Runnable that sets the range of a progress panel's progress bar.
 */
class ProgressRangeSetter implements Runnable {
   final private int range;
   final private ProgressPanel panel;
   
   /**
    * Runnable that sets the range of a progress panel's progress bar.
    * @param range Maximum value of the progress bar
    */
   ProgressRangeSetter (ProgressPanel panel, int range) {
      this.panel = panel;
      this.range = range;
   }

   public void run () {
      ProgressPanel.getProgressBar(panel).setMinimum(0);
      ProgressPanel.getProgressBar(panel).setMaximum(range);
   }
}

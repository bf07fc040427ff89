package com.alvino.tune;

/**
 * Runnable that sets the message text of a progress panel.
 */
class LabelTextSetter implements Runnable {
   final private String message;
   final private ProgressPanel panel;
   
   /**
    * Runnable that sets the message text of a progress panel.
    * @param panel Progress panel
    * @param message Message to display
    */
   LabelTextSetter (ProgressPanel panel, String message) {
      this.panel = panel;
      this.message = message;
   }

   public void run () {
      ProgressPanel.getMessageLabel(panel).setText(message);
   }
}

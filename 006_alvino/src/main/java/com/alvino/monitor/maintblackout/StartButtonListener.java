/*
 * Forwards each action event it receives to the start method of the BlackoutPanel given at
 * construction.
 */
package com.alvino.monitor.maintblackout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartButtonListener implements ActionListener {

  private final BlackoutPanel dialog;

  StartButtonListener(BlackoutPanel dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    dialog.start();
  }
}

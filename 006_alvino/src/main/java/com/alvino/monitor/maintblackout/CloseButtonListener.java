/*
 * Forwards each action event it receives to the reload method of the BlackoutPanel given at
 * construction.
 */
package com.alvino.monitor.maintblackout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {

  private final BlackoutPanel dialog;

  CloseButtonListener(BlackoutPanel dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    dialog.reload();
  }
}

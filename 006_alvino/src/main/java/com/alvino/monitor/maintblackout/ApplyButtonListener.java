package com.alvino.monitor.maintblackout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyButtonListener implements ActionListener {

  private final MaintenanceDialog dialog;

  ApplyButtonListener(MaintenanceDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    dialog.reload();
  }
}

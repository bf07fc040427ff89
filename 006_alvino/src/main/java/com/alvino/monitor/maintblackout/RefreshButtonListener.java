package com.alvino.monitor.maintblackout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshButtonListener implements ActionListener {

  private final MaintenanceDialog dialog;

  RefreshButtonListener(MaintenanceDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    dialog.refresh();
  }
}

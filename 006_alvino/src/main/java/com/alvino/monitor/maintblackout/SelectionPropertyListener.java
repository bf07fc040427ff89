package com.alvino.monitor.maintblackout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SelectionPropertyListener implements PropertyChangeListener {

  private final MaintenanceDialog dialog;

  SelectionPropertyListener(MaintenanceDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    dialog.reload();
  }
}

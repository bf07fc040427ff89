/*
 * Calls reload on the BlackoutPanel given at construction for each property change event it
 * receives, whatever property changed.
 */
package com.alvino.monitor.maintblackout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class RefreshPropertyListener implements PropertyChangeListener {

  private final BlackoutPanel dialog;

  RefreshPropertyListener(BlackoutPanel dialog) {
    this.dialog = dialog;
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    dialog.reload();
  }
}

/*
 * Calls reload on the BlackoutPanel given at construction for each property change event, ignoring
 * the property name and the old and new values.
 */
package com.alvino.monitor.maintblackout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SelectionPropertyListener implements PropertyChangeListener {

  private final BlackoutPanel dialog;

  SelectionPropertyListener(BlackoutPanel dialog) {
    this.dialog = dialog;
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    dialog.reload();
  }
}

/*
 * Vetoable-change listener that passes each event to KeyDialogs.onPropertyChange.
 */
package com.alvino.tty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

class VetoListener implements VetoableChangeListener {

  private final KeyDialogs dialogs;

  VetoListener(KeyDialogs dialogs) {
    this.dialogs = dialogs;
  }

  public void vetoableChange(PropertyChangeEvent event) {
      try {
          // A PropertyVetoException from the dialogs is printed and not rethrown, so the caller
          // never sees the veto.
          this.dialogs.onPropertyChange(event);
      } catch (PropertyVetoException exception) {
          exception.printStackTrace();
      }
  }
}

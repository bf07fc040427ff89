/*
 * Swing list-selection listener that relays each selection change event, unchanged, to
 * onSelectionChanged on the KeyDialogs instance supplied at construction.
 */
package com.alvino.tty;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {

  private final KeyDialogs dialogs;

  SelectionListener(KeyDialogs dialogs) {
    this.dialogs = dialogs;
  }

  public void valueChanged(ListSelectionEvent event) {
    this.dialogs.onSelectionChanged(event);
  }
}

/*
 * Swing list-selection listener that relays each selection change event, unchanged, to
 * onRowSelectionChanged on the KeyDialogs instance supplied at construction.
 */
package com.alvino.tty;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionListener implements ListSelectionListener {

  private final KeyDialogs dialogs;

  RowSelectionListener(KeyDialogs dialogs) {
    this.dialogs = dialogs;
  }

  public void valueChanged(ListSelectionEvent event) {
    this.dialogs.onRowSelectionChanged(event);
  }
}

package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A {@link java.awt.event.ActionListener ActionListener} inside a
 * {@link TimestampRangeDialog} that forwards events back to the
 * containing timestamp range dialog for handling.
 * 
 **/

class DateComboListener implements ActionListener {
  private final TimestampRangeDialog   timestampRangeDialog;

  /**
   * Construct a DateComboListener inside a TimestampRangeDialog.
   * 
   * @param parent the outer TimestampRangeDialog that holds the listener.
   * 
   **/
  DateComboListener(TimestampRangeDialog parent) {
    this.timestampRangeDialog = parent;
  }

  /**
   * Perform an event, in this case a combo selection.
   * 
   * @param ev the ActionEvent that indicates combo selection
   **/
  public void actionPerformed(ActionEvent ev) {
    this.timestampRangeDialog.onComboChanged();
  }
}

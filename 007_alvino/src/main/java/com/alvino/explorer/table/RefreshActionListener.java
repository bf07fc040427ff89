/*
 * Turns any action event into a call to the panel's refresh, ignoring the event's contents.
 */
package com.alvino.explorer.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

  private final TablePanel table;
  
  RefreshActionListener(TablePanel table) {
    this.table=table;
  }
  
  public void actionPerformed(ActionEvent e) {
    table.refresh();
  }

  
}

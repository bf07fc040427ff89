/*
 * Relays each action event to TableChooserDialog.onClear on the dialog given at construction,
 * handing the event over unchanged.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableDeleteListener implements ActionListener 
{
  private final TableChooserDialog target;
  
  TableDeleteListener(TableChooserDialog target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    target.onClear(paramActionEvent);
  }
}

/*
 * Relays each action event to TableChooserDialog.onRemove on the dialog given at construction,
 * handing the event over unchanged.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableRefreshListener implements ActionListener
{
  private final TableChooserDialog target;
  
  TableRefreshListener(TableChooserDialog target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    target.onRemove(paramActionEvent);
  }
}

/*
 * Relays each action event to TableChooserDialog.onCancel on the dialog given at construction,
 * handing the event over unchanged.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableEditListener implements ActionListener 
{
  private final TableChooserDialog target;
  
  TableEditListener(TableChooserDialog target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    target.onCancel(paramActionEvent);
  }
}

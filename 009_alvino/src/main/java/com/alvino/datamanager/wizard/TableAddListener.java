/*
 * Relays each action event to TableChooserDialog.onOk on the dialog given at construction, handing
 * the event over unchanged.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableAddListener implements ActionListener 
{
  private final TableChooserDialog target;
  
  TableAddListener(TableChooserDialog target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    target.onOk(paramActionEvent);
  }
}

/*
 * On every table model change, calls the static TableChooserDialog.refreshStatus with the dialog
 * given at construction; the event details are not used.
 */
package com.alvino.datamanager.wizard;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableModelChangeListener implements TableModelListener 
{
  private final TableChooserDialog target;
  
  TableModelChangeListener(TableChooserDialog target)
  {
    this.target = target;
  }

  public void tableChanged(TableModelEvent e)
  {
    TableChooserDialog.refreshStatus(target);
  }
}

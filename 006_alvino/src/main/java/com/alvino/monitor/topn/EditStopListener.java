/*
 * Deletes the selected row from the owner's table model and tells the table to redraw from the
 * whole model.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;

class EditStopListener
  implements ActionListener
{
  private final TableOwner owner;

  EditStopListener(TableOwner tableOwner)
  {
    this.owner = tableOwner;
  }

  public void actionPerformed(ActionEvent event)
  {
    // Editing is stopped first, so a cell editor that is still open commits its value before its
    // row is removed.
    TableOwner.table(this.owner).editingStopped(new ChangeEvent(TableOwner.table(this.owner)));
    // getSelectedRow gives -1 when no row is selected, and that index goes to removeRow unchecked.
    TableOwner.tableModel(this.owner).removeRow(TableOwner.table(this.owner).getSelectedRow());
    TableOwner.table(this.owner).tableChanged(new TableModelEvent(TableOwner.tableModel(this.owner)));
  }
}

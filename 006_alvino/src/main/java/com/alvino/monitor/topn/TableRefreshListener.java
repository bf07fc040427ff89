/*
 * Appends a new row to the owner's table model, then tells the table the whole model changed so it
 * redraws with the added row.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TableModelEvent;

class TableRefreshListener
  implements ActionListener
{
  private final TableOwner owner;

  TableRefreshListener(TableOwner tableOwner)
  {
    this.owner = tableOwner;
  }

  public void actionPerformed(ActionEvent event)
  {
    TableOwner.tableModel(this.owner).addRow();
    TableOwner.table(this.owner).tableChanged(new TableModelEvent(TableOwner.tableModel(this.owner)));
  }
}

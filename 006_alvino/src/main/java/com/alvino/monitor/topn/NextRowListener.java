/*
 * Shows the selected row of the page's next-row table by handing its model and selected index, -1
 * if none, to ConnectionPage.showSelected.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextRowListener
  implements ActionListener
{
  private final ConnectionPage page;

  NextRowListener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.showSelected(this.page, ConnectionPage.nextRowModel(this.page), ConnectionPage.nextRowTable(this.page).getSelectedRow());
  }
}

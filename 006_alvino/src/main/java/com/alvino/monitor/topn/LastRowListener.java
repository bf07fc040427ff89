package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LastRowListener
  implements ActionListener
{
  LastRowListener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.showSelected(this.page, ConnectionPage.lastRowModel(this.page), ConnectionPage.lastRowTable(this.page).getSelectedRow());
  }

  private final ConnectionPage page;
}

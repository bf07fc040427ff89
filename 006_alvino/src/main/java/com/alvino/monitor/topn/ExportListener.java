/*
 * Passes each button press to ConnectionPage.export for the page given at construction.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportListener
  implements ActionListener
{
  private final ConnectionPage page;

  ExportListener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.export(this.page);
  }
}

/*
 * Passes each button press to ConnectionPage.reload for the page given at construction.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener
  implements ActionListener
{
  ReloadListener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.reload(this.page);
  }

  private final ConnectionPage page;
}

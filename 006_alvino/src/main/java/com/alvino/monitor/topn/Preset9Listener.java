/*
 * Applies preset 9 with argument 20 and a null final argument, then sets the page's modified flag.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Preset9Listener
  implements ActionListener
{
  private final ConnectionPage page;

  Preset9Listener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.applyPreset(this.page, 9, 20, null);
    ConnectionPage.setModified(this.page, true);
  }
}

/*
 * Applies preset 14 with argument 23 and a null final argument, then sets the page's modified flag
 * to true.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Preset14Listener
  implements ActionListener
{
  private final ConnectionPage page;

  Preset14Listener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.applyPreset(this.page, 14, 23, null);
    ConnectionPage.setModified(this.page, true);
  }
}

/*
 * Applies preset 11 with argument 22 and a null third argument to the page, then marks the page
 * modified.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Preset11Listener
  implements ActionListener
{
  private final ConnectionPage page;

  Preset11Listener(ConnectionPage page)
  {
    this.page = page;
  }

  public void actionPerformed(ActionEvent event)
  {
    ConnectionPage.applyPreset(this.page, 11, 22, null);
    ConnectionPage.setModified(this.page, true);
  }
}

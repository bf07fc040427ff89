/*
 * Hides the owner window on a button press, without the reset that CloseAndResetListener also
 * performs.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideListener
  implements ActionListener
{
  HideListener(TableOwner tableOwner)
  {
    this.owner = tableOwner;
  }

  public void actionPerformed(ActionEvent event)
  {
    this.owner.setVisible(false);
  }

  private final TableOwner owner;
}

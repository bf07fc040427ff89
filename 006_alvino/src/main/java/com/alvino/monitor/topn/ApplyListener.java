/*
 * Forwards each button press to the apply method of the TableOwner given at construction.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener
  implements ActionListener
{
  ApplyListener(TableOwner tableOwner)
  {
    this.owner = tableOwner;
  }

  public void actionPerformed(ActionEvent event)
  {
    this.owner.apply();
  }

  private final TableOwner owner;
}

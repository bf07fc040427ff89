/*
 * Relays each action event to selectSecond on the ChoiceDialog supplied to the constructor,
 * handing over the event unchanged and keeping no state of its own.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/////////////////////////////////////////////////////////////
class CancelActionListener implements ActionListener
{
  private final ChoiceDialog owner;
  CancelActionListener(ChoiceDialog owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    owner.selectSecond(e);

  }

}

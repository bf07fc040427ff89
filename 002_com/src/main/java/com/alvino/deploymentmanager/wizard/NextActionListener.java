/*
 * Relays each action event to selectThird on the ChoiceDialog supplied to the constructor, passing
 * the event unchanged and keeping only that dialog reference.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/////////////////////////////////////////////////////////////
class NextActionListener implements ActionListener
{
  private final ChoiceDialog owner;
  NextActionListener(ChoiceDialog owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    owner.selectThird(e);

  }

}

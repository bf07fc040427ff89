/*
 * Relays each action event to selectFirst on the ChoiceDialog supplied to the constructor; the
 * event object is passed as is and nothing else is stored.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/////////////////////////////////////////////////////////////
class BackActionListener implements ActionListener
{
  private final ChoiceDialog owner;
  BackActionListener(ChoiceDialog owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    owner.selectFirst(e);

  }

}

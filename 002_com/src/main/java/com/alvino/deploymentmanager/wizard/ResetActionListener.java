/*
 * Forwards each action event to onExtraToggled on the ObjectSelectionPage supplied at
 * construction; it does no work of its own and passes the event through unchanged.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/////////////////////////////////////////////////////////////
class ResetActionListener implements ActionListener
{
  private final ObjectSelectionPage owner;
  ResetActionListener(ObjectSelectionPage owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    owner.onExtraToggled(e);

  }

}

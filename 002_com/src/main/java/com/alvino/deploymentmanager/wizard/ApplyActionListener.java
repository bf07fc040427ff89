/*
 * Forwards every action event to onRoutinesToggled on the ObjectSelectionPage given at
 * construction, passing the event through unchanged and holding no other state.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/////////////////////////////////////////////////////////////
class ApplyActionListener implements ActionListener
{
  private final ObjectSelectionPage owner;
  ApplyActionListener(ObjectSelectionPage owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    owner.onRoutinesToggled(e);

  }

}

/*
 * Forwards each action event to onVersionToggled on the ObjectSelectionPage supplied at
 * construction, passing it through unchanged and keeping only that final page reference.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/////////////////////////////////////////////////////////////
class VersionToggleActionListener implements ActionListener
{
  private final ObjectSelectionPage owner;
  VersionToggleActionListener(ObjectSelectionPage owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    owner.onVersionToggled(e);

  }

}

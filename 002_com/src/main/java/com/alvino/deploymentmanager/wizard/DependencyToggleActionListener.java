/*
 * Forwards each action event to onDependencyToggled on the ObjectSelectionPage given at
 * construction; the only state kept is that final page reference, and the event is passed
 * unchanged.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/////////////////////////////////////////////////////////////
class DependencyToggleActionListener implements ActionListener
{
  private final ObjectSelectionPage owner;
  DependencyToggleActionListener(ObjectSelectionPage owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    owner.onDependencyToggled(e);

  }

}

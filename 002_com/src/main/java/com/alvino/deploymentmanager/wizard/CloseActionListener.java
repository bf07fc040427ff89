/*
 * Forwards each action event to onTablesToggled on the ObjectSelectionPage passed to the
 * constructor, with the event unchanged and no state beyond that page reference.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/////////////////////////////////////////////////////////////
class CloseActionListener implements ActionListener
{
  private final ObjectSelectionPage owner;
  CloseActionListener(ObjectSelectionPage owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    owner.onTablesToggled(e);

  }

}

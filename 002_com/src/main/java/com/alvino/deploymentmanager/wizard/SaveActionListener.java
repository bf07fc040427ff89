/*
 * Routes each action event to onSchemaToggled on the ObjectSelectionPage given at construction,
 * handing the event over unchanged and keeping no state beyond that page.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/////////////////////////////////////////////////////////////
class SaveActionListener implements ActionListener
{
  private final ObjectSelectionPage owner;
  SaveActionListener(ObjectSelectionPage owner) { this.owner = owner; }
  /////////////////////////////////////////////////////////////
  public void actionPerformed(ActionEvent e)
  {
    owner.onSchemaToggled(e);

  }

}

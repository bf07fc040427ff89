/*
 * Relays each action event to FileTargetPage.commitFolder on the page passed to the constructor,
 * handing the event over unchanged.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddCommandListener implements ActionListener 
{
  private final FileTargetPage target;
  
  AddCommandListener(FileTargetPage target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.commitFolder(e);
  }
}

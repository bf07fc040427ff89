/*
 * Relays each action event to FileTargetPage.finish on the page passed to the constructor, handing
 * the event over unchanged.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FinishCommandListener implements ActionListener 
{
  private final FileTargetPage target;
  
  FinishCommandListener(FileTargetPage target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.finish(e);
  }
}

/*
 * On each action event, calls FileTargetPage.addDelimiter on the page passed to the constructor;
 * the event itself is not passed on.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditCommandListener implements ActionListener 
{
  private final FileTargetPage target;
  
  EditCommandListener(FileTargetPage target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.addDelimiter();
  }
}

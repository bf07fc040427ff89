/*
 * On each action event, calls FileTargetPage.reset on the page passed to the constructor; the
 * event itself is not passed on.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetCommandListener implements ActionListener 
{
  private final FileTargetPage target;
  
  ResetCommandListener(FileTargetPage target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.reset();
  }
}

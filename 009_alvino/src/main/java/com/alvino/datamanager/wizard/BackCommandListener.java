/*
 * Relays each action event to FileTargetPage.onDelimiterChanged on the page passed to the
 * constructor, handing the event over unchanged.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackCommandListener implements ActionListener 
{
  private final FileTargetPage target;
  
  BackCommandListener(FileTargetPage target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.onDelimiterChanged(e);
  }
}

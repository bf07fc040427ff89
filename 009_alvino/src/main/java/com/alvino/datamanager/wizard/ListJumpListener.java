/*
 * On each action event, calls JobList.refreshFilter on the list given at construction and ignores
 * the event.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListJumpListener implements ActionListener 
{
  private final JobList target;
  
  ListJumpListener(JobList target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.refreshFilter();
  }
}

/*
 * On each action event, calls JobList.applyDefaultFilter on the list given at construction and
 * ignores the event.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListIconListener implements ActionListener 
{
  private final JobList target;
  
  ListIconListener(JobList target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.applyDefaultFilter();
  }
}

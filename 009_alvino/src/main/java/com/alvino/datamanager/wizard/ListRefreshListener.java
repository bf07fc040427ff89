/*
 * On each action event, calls JobList.resetFilter on the list given at construction and ignores
 * the event.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListRefreshListener implements ActionListener 
{
  private final JobList target;

  ListRefreshListener(JobList target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.resetFilter();
  }
}

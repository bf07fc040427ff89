/*
 * On each action event, calls JobList.searchNext with 0 on the list passed to the constructor and
 * ignores the event.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDefaultListener implements ActionListener 
{
  private final JobList target;
  
  SelectDefaultListener(JobList target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.searchNext(0);
  }
}

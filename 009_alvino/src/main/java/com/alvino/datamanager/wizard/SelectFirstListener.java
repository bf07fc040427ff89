/*
 * On each action event, calls JobList.searchNext with 0 on the list passed to the constructor and
 * ignores the event.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectFirstListener implements ActionListener 
{
  private final JobList target;

  SelectFirstListener(JobList target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.searchNext(0);
  }
}

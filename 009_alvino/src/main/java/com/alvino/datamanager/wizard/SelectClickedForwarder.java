/*
 * Hands every action event it receives straight to JobList.onSelectClicked on the list given at
 * construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectClickedForwarder implements ActionListener
{
  SelectClickedForwarder(JobList target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.onSelectClicked(e);
  }

  JobList target;
}

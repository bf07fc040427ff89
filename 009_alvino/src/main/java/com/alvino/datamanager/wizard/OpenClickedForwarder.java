/*
 * Hands every action event it receives straight to JobList.onOpenClicked on the list given at
 * construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenClickedForwarder implements ActionListener
{
  OpenClickedForwarder(JobList target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.onOpenClicked(e);
  }

  JobList target;
}

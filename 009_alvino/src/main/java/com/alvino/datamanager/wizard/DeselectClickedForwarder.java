/*
 * Hands every action event it receives straight to JobList.onDeselectClicked on the list given at
 * construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectClickedForwarder implements ActionListener
{
  DeselectClickedForwarder(JobList target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.onDeselectClicked(e);
  }

  JobList target;
}

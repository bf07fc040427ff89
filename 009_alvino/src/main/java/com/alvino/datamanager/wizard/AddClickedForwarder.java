/*
 * Hands every action event it receives straight to JobList.onLoadConnections on the list given at
 * construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddClickedForwarder implements ActionListener
{
  AddClickedForwarder(JobList target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.onLoadConnections(e);
  }

  JobList target;
}

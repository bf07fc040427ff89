/*
 * Hands every action event it receives straight to JobList.onSelectAll on the list given at
 * construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllForwarder implements ActionListener
{
  SelectAllForwarder(JobList target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.onSelectAll(e);
  }

  JobList target;
}

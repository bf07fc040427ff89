/*
 * Hands every action event it receives straight to JobList.onDeleteClicked on the list given at
 * construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteClickedForwarder implements ActionListener
{
  DeleteClickedForwarder(JobList target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.onDeleteClicked(e);
  }

  JobList target;
}

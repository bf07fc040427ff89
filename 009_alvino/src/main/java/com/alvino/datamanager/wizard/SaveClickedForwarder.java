/*
 * Hands every action event it receives straight to JobList.onSaveClicked on the list given at
 * construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveClickedForwarder implements ActionListener
{
  SaveClickedForwarder(JobList target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.onSaveClicked(e);
  }

  JobList target;
}

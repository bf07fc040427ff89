/*
 * Hands every action event it receives straight to JobList.onClearSelection on the list given at
 * construction.
 */
package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionForwarder implements ActionListener
{
  ClearSelectionForwarder(JobList target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.onClearSelection(e);
  }

  JobList target;
}

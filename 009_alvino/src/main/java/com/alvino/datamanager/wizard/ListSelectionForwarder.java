/*
 * Forwards each list selection change to JobList.fireSelectionChanged on the list given at
 * construction, passing the ListSelectionEvent along unchanged.
 */
package com.alvino.datamanager.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionForwarder implements ListSelectionListener 
{
  private final JobList target;
  
  ListSelectionForwarder(JobList target)
  {
    this.target = target;
  }

  public void valueChanged(ListSelectionEvent e)
  {
    target.fireSelectionChanged(e);
  }
}

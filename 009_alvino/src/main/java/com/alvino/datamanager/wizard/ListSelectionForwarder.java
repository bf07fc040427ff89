package com.alvino.datamanager.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionForwarder implements ListSelectionListener 
{
  private final ObjectTablePanel target;
  
  ListSelectionForwarder(ObjectTablePanel target)
  {
    this.target = target;
  }

  public void valueChanged(ListSelectionEvent e)
  {
    target.fireSelectionChanged(e);
  }
}

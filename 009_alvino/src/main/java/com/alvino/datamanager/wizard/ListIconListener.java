package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListIconListener implements ActionListener 
{
  private final ObjectTablePanel target;
  
  ListIconListener(ObjectTablePanel target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.applyDefaultFilter();
  }
}

package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListJumpListener implements ActionListener 
{
  private final ObjectTablePanel target;
  
  ListJumpListener(ObjectTablePanel target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.refreshFilter();
  }
}

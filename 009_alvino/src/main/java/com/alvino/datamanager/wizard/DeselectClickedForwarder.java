package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectClickedForwarder implements ActionListener
{
  DeselectClickedForwarder(ObjectTablePanel target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.onDeselectClicked(e);
  }

  ObjectTablePanel target;
}

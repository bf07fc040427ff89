package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteClickedForwarder implements ActionListener
{
  DeleteClickedForwarder(ObjectTablePanel target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.onDeleteClicked(e);
  }

  ObjectTablePanel target;
}

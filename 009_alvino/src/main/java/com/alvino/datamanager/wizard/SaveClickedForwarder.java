package com.alvino.datamanager.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveClickedForwarder implements ActionListener
{
  SaveClickedForwarder(ObjectTablePanel target)
  {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e)
  {
    target.onSaveClicked(e);
  }

  ObjectTablePanel target;
}

package com.alvino.ifxstudio.host;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//*******************************************************************************
// Here is the Action Forwarder class.
//*******************************************************************************

class FindActionForwarder implements ActionListener
{
  MouseHandler target;

  FindActionForwarder(MouseHandler target)
  {
    this.target=target;
  }

  public void actionPerformed(ActionEvent evt)
  {
    target.findActionPerformed(evt);
  }
}

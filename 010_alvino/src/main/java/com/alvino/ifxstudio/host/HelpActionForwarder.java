package com.alvino.ifxstudio.host;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//*******************************************************************************
// Here is the Action Forwarder class.
//*******************************************************************************

class HelpActionForwarder implements ActionListener
{
  MouseHandler target;

  HelpActionForwarder(MouseHandler target)
  {
    this.target=target;
  }

  public void actionPerformed(ActionEvent evt)
  {
    target.helpActionPerformed(evt);
  }
}

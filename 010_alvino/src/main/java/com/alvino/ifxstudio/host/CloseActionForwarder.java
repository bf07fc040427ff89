/*
 * Adapts a MouseHandler to ActionListener: each event received is passed unchanged to the
 * handler's closeActionPerformed method.
 */
package com.alvino.ifxstudio.host;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//*******************************************************************************
// Here is the Action Forwarder class.
//*******************************************************************************

class CloseActionForwarder implements ActionListener
{
  /**
   * Set only by the constructor; a null target makes every event throw NullPointerException.
   */
  MouseHandler target;

  CloseActionForwarder(MouseHandler target)
  {
    this.target=target;
  }

  public void actionPerformed(ActionEvent evt)
  {
    target.closeActionPerformed(evt);
  }
}

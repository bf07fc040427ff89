/*
 * ActionListener that takes each event and does nothing with it, built with a reference to the
 * owning ColorComboBox.
 */
package com.alvino.ifxstudio.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmptyActionListener implements ActionListener
{

  EmptyActionListener(ColorComboBox cjetOwner)
  {
    super();
    this.target = cjetOwner;

  }

  /*
   * @see ActionListener#actionPerformed
   */
  public void actionPerformed(ActionEvent e)
  {
    // nop.
  }

  private final ColorComboBox target;

}

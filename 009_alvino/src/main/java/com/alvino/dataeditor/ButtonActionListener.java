/*
 * Forwards every action event from its source to the dialog's onOk handler.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener
{
  QueryResultDialog o;
  ButtonActionListener(QueryResultDialog adaptee) {
    this.o = adaptee;
  }

  public void actionPerformed(ActionEvent event) {
    o.onOk(event);
  }
}

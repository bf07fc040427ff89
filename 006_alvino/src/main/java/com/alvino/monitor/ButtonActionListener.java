package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An ActionListener pass-through to a {@link ButtonController}.
 * 
 **/
class ButtonActionListener implements ActionListener {
  private final ButtonController   con;

  /**
   * Construct a ButtonActionListener.
   * 
   * @param con the ButtonController that handles the action event.
   **/
  ButtonActionListener(ButtonController con) {
    this.con = con;
  }

  /**
   * {@inheritDoc}
   * 
   * Pass the action event to the containing {@link ButtonController}
   * for handling.
   **/
  public void actionPerformed(ActionEvent ev) {
    this.con.onButtonAction(ev);
  }
}

package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A pass-through ActionListener that forwards action events
 * to a containing {@link ActionHandler2}.
 * 
 **/
class ResetActionListener implements ActionListener {
  private final ActionHandler2   con;
  private final EventTarget      target;

  /**
   * Construct a ResetActionListener given a parent
   * {@link ActionHandler2}.
   * 
   * @param con the ActionHandler2 that will process
   *            fired events.
   **/
  ResetActionListener(ActionHandler2 con) {
    this.con = con;
    this.target = null;
  }

  ResetActionListener(EventTarget target) {
    this.con = null;
    this.target = target;
  }

  /**
   * {@inheritDoc}
   * 
   * Pass action event to the containing {@link ActionHandler2}
   * for further processing.
   **/
  public void actionPerformed(ActionEvent ev) {
    if (this.target != null)
      this.target.reset();
    else
      this.con.onReset(ev);
  }
}

package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An {@link ActionListener} pass-through to {@link ActionController2}.
 * 
 **/
class PanelActionListener implements ActionListener {
  private final ActionController2   con;
  private final PanelMouseHandler   target;

  /**
   * Construct a PanelActionListener.
   * 
   * @param con the parent controller to forward events to
   **/
  PanelActionListener(ActionController2 con) {
    this.con = con;
    this.target = null;
  }

  PanelActionListener(PanelMouseHandler target) {
    this.con = null;
    this.target = target;
  }

  /**
   * {@inheritDoc}.
   * 
   * Forwards event to containing {@link ActionController2} for handling.
   **/
  public void actionPerformed(ActionEvent ev) {
    if (this.target != null)
      this.target.onAction(ev);
    else
      ActionController2.dispatchAction(this.con, ev);
  }
}

package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An ActionListener pass-through to an {@link ActionController}.
 * 
 **/

class ExportActionListener implements ActionListener {
  private final ActionController   con;

  /**
   * Construct an ExportActionListener in an {@link ActionController}.
   * 
   * @param con the ActionController that handles the event.
   **/
  ExportActionListener(ActionController con) {
    this.con = con;
  }

  /**
   * {@inheritDoc}
   * 
   * This method forwards the event to the containing {@link ActionController}.
   **/
  public void actionPerformed(ActionEvent ev) {
    this.con.onExportAction(ev);
  }
}

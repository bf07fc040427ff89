package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Basic ActionListener pass-through for the {@link DocumentController}.
 * 
 **/
class DocumentActionListener implements ActionListener {
  private final DocumentController   con;

  /**
   * Construct an DocumentActionListener,
   * given a {@link DocumentController}.
   * 
   * @param con the DocumentController to pass events to
   **/
 DocumentActionListener(DocumentController con) {
    this.con = con;
  }

  /**
   * {@inheritDoc}
   * 
   * Pass the action event to the containing {@link DocumentController}
   * for further handling.
   **/
  public void actionPerformed(ActionEvent ev) {
    this.con.onDocumentAction(ev);
  }
}

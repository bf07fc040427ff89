/*
 * An action listener that refreshes its owner ColumnPanel through ColumnPanel.refresh on each
 * action event.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
  private final ColumnPanel owner;

  RefreshListener(final ColumnPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(final ActionEvent evt) {
    ColumnPanel.refresh(owner);
  }
}

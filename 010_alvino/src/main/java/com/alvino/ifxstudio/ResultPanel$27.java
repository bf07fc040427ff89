/*
 * Swing action that adds the column last clicked in the header, spanning every row, to the table's
 * current selection without clearing anything already selected.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResultPanel$27 extends AbstractAction {
  private final ResultPanel owner;

  ResultPanel$27(ResultPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    int clickedColumn = this.owner.header.getClickedColumn();
    // Header indexes at or below 0 do nothing. Other indexes shift down by one, so header column 3
    // becomes table column 2.
    if (clickedColumn > 0) {
      --clickedColumn;
      this.owner.table.addColumnSelectionInterval(clickedColumn, clickedColumn);
      this.owner.table.addRowSelectionInterval(0, this.owner.table.getRowCount() - 1);
    }
  }
}

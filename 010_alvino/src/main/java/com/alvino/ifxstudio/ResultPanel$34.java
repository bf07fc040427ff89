/*
 * Swing action bound at construction to one QueryManagerResultSet. When fired, it passes the owner
 * and that stored result set to the static helper ResultPanel.showDiffWith.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.sqleditor.QueryManagerResultSet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResultPanel$34 extends AbstractAction {
  private final ResultPanel owner;
  private final QueryManagerResultSet resultSet;

  ResultPanel$34(ResultPanel owner, QueryManagerResultSet resultSet) {
    this.owner = owner;
    this.resultSet = resultSet;
  }

  public void actionPerformed(ActionEvent e) {
    ResultPanel.showDiffWith(this.owner, this.resultSet);
  }
}

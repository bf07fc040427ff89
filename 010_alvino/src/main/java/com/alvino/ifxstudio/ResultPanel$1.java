/*
 * Routes mouse events from the results table to its owning panel. Clicks go to the instance method
 * handleTableClick, while presses and releases go to static ResultPanel helpers that receive the
 * owner explicitly.
 */
package com.alvino.ifxstudio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ResultPanel$1 extends MouseAdapter {
  private final ResultPanel owner;

  ResultPanel$1(ResultPanel owner) {
    this.owner = owner;
  }

  public void mouseClicked(MouseEvent e) {
    this.owner.handleTableClick(e);
  }

  public void mouseReleased(MouseEvent e) {
    ResultPanel.onTableMouseReleased(this.owner, e);
  }

  public void mousePressed(MouseEvent e) {
    ResultPanel.onTableMousePressed(this.owner, e);
  }
}

/*
 * Routes mouse events from the table header to its owning panel. Clicks go to handleHeaderClick,
 * while presses and releases go to static ResultPanel helpers that receive the owner explicitly.
 */
package com.alvino.ifxstudio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ResultPanel$3 extends MouseAdapter {
  private final ResultPanel owner;

  ResultPanel$3(ResultPanel owner) {
    this.owner = owner;
  }

  public void mouseClicked(MouseEvent e) {
    this.owner.handleHeaderClick(e);
  }

  public void mouseReleased(MouseEvent e) {
    ResultPanel.onHeaderMouseReleased(this.owner, e);
  }

  public void mousePressed(MouseEvent e) {
    ResultPanel.onHeaderMousePressed(this.owner, e);
  }
}

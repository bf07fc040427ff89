/*
 * Mouse listener for a DetailPanel's icon. While DetailPanel.flipped is false, each press inverts
 * the panel's expanded flag, stores it and queues a refresh so the view follows.
 */
package com.alvino.explan.ids115.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressToggleListener extends MouseAdapter{

  private final DetailPanel panel;

  PressToggleListener(DetailPanel panel){
    this.panel = panel;
  }

  public void mousePressed(MouseEvent e){
    boolean expanded = DetailPanel.isExpanded(panel);
    if (!DetailPanel.flipped) {
      expanded = !expanded;
    }
    DetailPanel.setExpanded(panel, expanded);
    DetailPanel.refreshView(panel);
  }
}

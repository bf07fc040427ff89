/*
 * Runnable that applies a panel's expanded flag on the Swing event thread. With flipped false, the
 * title label shows when expanded, the text area shows when not, and the icon switches between
 * expandIcon and collapseIcon to match. With flipped true, both views follow the flag and the
 * collapse icon is used.
 */
package com.alvino.explan.ids115.ui;

import com.alvino.semantic.informix.Features;

class RefreshTask implements Runnable{

  private final DetailPanel panel;

  RefreshTask(DetailPanel panel){
    this.panel = panel;
  }

  public void run(){
    boolean b = DetailPanel.flipped;
    DetailPanel.getTitleLabel(panel).setVisible(DetailPanel.isExpanded(panel));
    DetailPanel.getTextArea(panel).setVisible(b ? DetailPanel.isExpanded(panel) : !DetailPanel.isExpanded(panel));
    DetailPanel.getIconLabel(panel).setIcon(null);

    if (!b) {
    if (DetailPanel.isExpanded(panel)) {
      DetailPanel.getIconLabel(panel).setIcon(DetailPanel.getExpandIcon());
      if (b) {
        DetailPanel.getIconLabel(panel).setIcon(DetailPanel.getCollapseIcon());
      }
    }
    else {
      DetailPanel.getIconLabel(panel).setIcon(DetailPanel.getCollapseIcon());
    }
    } else {
      DetailPanel.getIconLabel(panel).setIcon(DetailPanel.getCollapseIcon());
    }
    panel.repaint();
    // Runs after repainting: a set Features.toggled inverts flipped relative to the value read at
    // the start of this run.
    if (Features.toggled)
      DetailPanel.flipped = !b;
  }
}

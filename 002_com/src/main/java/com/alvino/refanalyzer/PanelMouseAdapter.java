package com.alvino.refanalyzer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Forwards mouse events to the analyzer panel
class PanelMouseAdapter extends java.awt.event.MouseAdapter {

  // Keep the reference to the base
  private final ReferenceAnalyzerPanel panel;

  PanelMouseAdapter(ReferenceAnalyzerPanel panel) {
    this.panel = panel;
  }

  public void mouseReleased(MouseEvent event) {
    panel.onMouseReleased(event);
  }

  public void mousePressed(MouseEvent event) {
    panel.onMousePressed(event);
  }

  public void mouseClicked(MouseEvent event) {
    panel.onTreeClick(event);
  }

}

package com.alvino.refanalyzer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Forwards mouse press and release events to the analyzer panel
class ViewMouseAdapter extends MouseAdapter {

  // Keep the reference to the base
  private final RefAnalyzerPanel view;

  ViewMouseAdapter(RefAnalyzerPanel view) {
    this.view = view;
  }

  public void mousePressed(MouseEvent event) {
    view.onMousePressed(event);
  }

  public void mouseReleased(MouseEvent event) {
    view.onMouseReleased(event);
  }

}

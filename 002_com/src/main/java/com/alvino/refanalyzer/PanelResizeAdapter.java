package com.alvino.refanalyzer;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// Forwards resize events to the analyzer panel
class PanelResizeAdapter extends ComponentAdapter {

  // Keep the reference to the base
  private final ReferenceAnalyzerPanel panel;

  PanelResizeAdapter(ReferenceAnalyzerPanel panel) {
    this.panel = panel;
  }

  // Handle resizing of the component
  public void componentResized(ComponentEvent event) {
    panel.refreshText(event);
  }
}

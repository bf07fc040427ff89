package com.alvino.refanalyzer;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// Forwards resize events to the analyzer panel
class ComponentResizeAdapter extends ComponentAdapter {

  // Keep the reference to the base
  private final RefAnalyzerPanel view;

  ComponentResizeAdapter(RefAnalyzerPanel view) {
    this.view = view;
  }

  // Handle resizing of the component
  public void componentResized(ComponentEvent event) {
    view.saveSplitLocation(event);
  }
}

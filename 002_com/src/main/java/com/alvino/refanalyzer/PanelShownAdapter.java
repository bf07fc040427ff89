package com.alvino.refanalyzer;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// Forwards component-shown events to the analyzer panel
class PanelShownAdapter extends ComponentAdapter {

  // Keep the reference to the base
  private final ReferenceAnalyzerPanel panel;

  PanelShownAdapter(ReferenceAnalyzerPanel panel) {
    this.panel = panel;
  }

  // Handle showing of the component
  public void componentShown(ComponentEvent event) {
    panel.saveSplitLocation(event);
  }
}

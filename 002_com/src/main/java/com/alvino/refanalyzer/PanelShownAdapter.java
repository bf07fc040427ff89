package com.alvino.refanalyzer;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// Forwards component-shown events to the settings panel
class PanelShownAdapter extends ComponentAdapter {

  // Keep the reference to the base
  private final RefAnalyzerSettings panel;

  PanelShownAdapter(RefAnalyzerSettings panel) {
    this.panel = panel;
  }

  // Handle showing of the component
  public void componentShown(ComponentEvent event) {
    panel.onComponentShown(event);
  }
}

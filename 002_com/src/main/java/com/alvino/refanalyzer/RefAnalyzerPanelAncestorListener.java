package com.alvino.refanalyzer;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

// Forwards ancestor-added events to the analyzer panel
class RefAnalyzerPanelAncestorListener implements AncestorListener {

  // Keep the reference to the base
  private final RefAnalyzerPanel view;

  RefAnalyzerPanelAncestorListener(RefAnalyzerPanel view) {
    this.view = view;
  }

  public void ancestorMoved(AncestorEvent event) {

  }

  public void ancestorRemoved(AncestorEvent event) {

  }

  // Handle adding of an ancestor
  public void ancestorAdded(final AncestorEvent event) {
    view.onAncestorAdded(event);
  }

}

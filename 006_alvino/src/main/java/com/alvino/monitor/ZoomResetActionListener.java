package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that passes a zoom of -1 to instances of {@link ChartPanelView}.
 * 
 **/
class ZoomResetActionListener implements ActionListener {
  private final ChartPanelView   view;

  /** Creates an instance of this ActionListener on a ChartPanelView. */
  ZoomResetActionListener(ChartPanelView theView) {
    this.view = theView;
  }

  /**
   * {@inheritDoc}. 
   * 
   * This method passes -1 as the zoom of the containing instance of
   * {@link ChartPanelView}.
   **/
  public void actionPerformed(ActionEvent event) {
    ChartPanelView.zoom(this.view, -1);
  }
}

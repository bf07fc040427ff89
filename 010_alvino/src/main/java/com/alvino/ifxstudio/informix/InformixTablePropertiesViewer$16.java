/*
 * A Swing action that calls the viewer's columnProperty whenever it fires, ignoring the event. The
 * viewer is fixed at construction.
 */
package com.alvino.ifxstudio.informix;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InformixTablePropertiesViewer$16 extends AbstractAction {
  final private InformixTablePropertiesViewer viewer;
  InformixTablePropertiesViewer$16(final InformixTablePropertiesViewer viewer) {
    this.viewer = viewer;
  }
  @Override
  public void actionPerformed(ActionEvent e){
    viewer.columnProperty();
  }
}

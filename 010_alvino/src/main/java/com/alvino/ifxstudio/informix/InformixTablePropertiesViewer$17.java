/*
 * A Swing action that calls the viewer's editIndex whenever it fires, ignoring the event. The
 * viewer is fixed at construction.
 */
package com.alvino.ifxstudio.informix;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InformixTablePropertiesViewer$17 extends AbstractAction {
  final private InformixTablePropertiesViewer viewer;
  InformixTablePropertiesViewer$17(final InformixTablePropertiesViewer viewer) {
    this.viewer = viewer;
  }
  @Override
  public void actionPerformed(ActionEvent e){
    viewer.editIndex();
  }
}

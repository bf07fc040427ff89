/*
 * A Swing action that calls the viewer's editConstraintKey whenever it fires, ignoring the event.
 * The viewer is fixed at construction.
 */
package com.alvino.ifxstudio.informix;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InformixTablePropertiesViewer$22 extends AbstractAction {
  final private InformixTablePropertiesViewer viewer;
  InformixTablePropertiesViewer$22(final InformixTablePropertiesViewer viewer) {
    this.viewer = viewer;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    viewer.editConstraintKey();
  }
}

/*
 * A Swing action that calls showStorageProperties on the viewer. It passes the name that the
 * viewer's storagePopup holds at the moment the action fires, not a name captured earlier.
 */
package com.alvino.ifxstudio.informix;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InformixTablePropertiesViewer$21 extends AbstractAction {
  
  final private InformixTablePropertiesViewer viewer;
  InformixTablePropertiesViewer$21(final InformixTablePropertiesViewer viewer) {
    this.viewer = viewer;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    viewer.showStorageProperties(viewer.storagePopup.getName());
  }
}

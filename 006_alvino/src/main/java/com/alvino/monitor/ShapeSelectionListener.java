package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import com.alvino.monitor.model.MonitorModel;

/**
 * An {@link ActionListener} on the model selection of a
 * {@link ConnectionDialog}.
 * 
 **/
class ShapeSelectionListener implements ActionListener {
  private final ConnectionDialog dialog;

  /**
   * Construct a ShapeSelectionListener inside a {@link ConnectionDialog}.
   * 
   * @param dialog the containing ConnectionDialog.
   * 
   **/
  ShapeSelectionListener(ConnectionDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * {@inheritDoc}
   * 
   * Clears the location of the selected model while the toggle is off and
   * enables the location editor to match the toggle.
   **/
  public void actionPerformed(ActionEvent event) {
    Object los = ConnectionDialog.getModelCombo(this.dialog).getSelectedItem();
    if (!(los instanceof MonitorModel)) {
        return;
    }
    MonitorModel selected = (MonitorModel)los;
    if (!ConnectionDialog.getLocationCheckBox(this.dialog).isSelected())
      selected.setLocation((Point2D) null);
    ConnectionDialog.getLocationField(this.dialog).setEnabled(ConnectionDialog.getLocationCheckBox(this.dialog).isSelected());
    
  }

}

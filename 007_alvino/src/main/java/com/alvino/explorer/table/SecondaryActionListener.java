/*
 * Passes the StudioAction held by the event's StudioActionContainer source to
 * TablePanel.handleSecondaryAction, the same way PrimaryActionListener feeds the primary handler.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {

  private final TablePanel table;
  
  SecondaryActionListener(TablePanel table) {
    this.table=table;
  }
  
  public void actionPerformed(ActionEvent e) {
    StudioAction action;
    try {
      StudioActionContainer container=(StudioActionContainer)e.getSource();
      action=container.getStudioAction();
    } catch (Exception ex) {
      // If the cast or getStudioAction throws, the event is dropped and the panel is not called.
      return;
    }
    table.handleSecondaryAction(action);
  }

  
}

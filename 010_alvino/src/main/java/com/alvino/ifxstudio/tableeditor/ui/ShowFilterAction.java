/*
 * Swing action that, when fired, queues a HidePanelRunnable built from itself to run later on the
 * event dispatch thread. The static getOwner exposes the private ColumnPanel to classes in this
 * package.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

class ShowFilterAction extends AbstractAction{

   private final ColumnPanel owner;

   ShowFilterAction(ColumnPanel _owner){
      owner = _owner;
   }

   public void actionPerformed(ActionEvent evt){
      SwingUtilities.invokeLater(new HidePanelRunnable(this));
   }

   static ColumnPanel getOwner(ShowFilterAction _action){
      return _action.owner;
   }

}

/*
 * Hands each action event it receives, event included, to onExport of the ColumnPanel supplied to
 * its constructor.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportButtonListener implements ActionListener{

   private final ColumnPanel owner;

   ExportButtonListener(ColumnPanel _owner){
      owner = _owner;
   }

   public void actionPerformed(ActionEvent evt){
      owner.onExport(evt);
   }

}

/*
 * Passes every action event it receives, unchanged, to applyChanges of the ColumnOrderDialog it
 * was created with.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyButtonListener implements ActionListener{

   private final ColumnOrderDialog panel;

   ApplyButtonListener(ColumnOrderDialog p){
      panel = p;
   }

   public void actionPerformed(ActionEvent evt){
      panel.applyChanges(evt);
   }

}

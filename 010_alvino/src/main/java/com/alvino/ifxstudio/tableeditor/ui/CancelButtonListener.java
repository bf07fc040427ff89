/*
 * Passes every action event it receives, unchanged, to cancel of the ColumnOrderDialog it was
 * created with.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener{

   private final ColumnOrderDialog panel;

   CancelButtonListener(ColumnOrderDialog p){
      panel = p;
   }

   public void actionPerformed(ActionEvent evt){
      panel.cancel(evt);
   }

}

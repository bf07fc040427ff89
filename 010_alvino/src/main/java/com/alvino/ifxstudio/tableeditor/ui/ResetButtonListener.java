/*
 * Each action event it receives is passed, unchanged, to moveUp of the ColumnOrderDialog it was
 * created with.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetButtonListener implements ActionListener{

   private final ColumnOrderDialog panel;

   ResetButtonListener(ColumnOrderDialog p){
      panel = p;
   }

   public void actionPerformed(ActionEvent evt){
      panel.moveUp(evt);
   }

}

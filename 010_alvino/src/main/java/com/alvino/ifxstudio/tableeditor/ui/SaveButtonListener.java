/*
 * Each action event it receives is passed, unchanged, to moveDown of the ColumnOrderDialog it was
 * created with.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener implements ActionListener{

   private final ColumnOrderDialog panel;

   SaveButtonListener(ColumnOrderDialog p){
      panel = p;
   }

   public void actionPerformed(ActionEvent evt){
      panel.moveDown(evt);
   }

}

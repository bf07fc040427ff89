/*
 * Routes each action event it receives, event included, to onClear of the ColumnPanel given to its
 * constructor.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearButtonListener implements ActionListener{

   private final ColumnPanel owner;

   ClearButtonListener(ColumnPanel _owner){
      owner = _owner;
   }

   public void actionPerformed(ActionEvent evt){
      owner.onClear(evt);
   }

}

/*
 * Forwards each action event from the button it is registered on to onAdd of the ButtonPanel given
 * at construction.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener{

   private final ButtonPanel editor;

   AddButtonListener(ButtonPanel _editor){
      editor = _editor;
   }

   public void actionPerformed(ActionEvent evt){
      editor.onAdd(evt);
   }

}

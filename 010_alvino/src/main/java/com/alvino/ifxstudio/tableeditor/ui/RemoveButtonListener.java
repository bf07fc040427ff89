/*
 * Forwards each action event from its button, unchanged, to onRemove of the ButtonPanel it was
 * built with.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonListener implements ActionListener{

   private final ButtonPanel editor;

   RemoveButtonListener(ButtonPanel _editor){
      editor = _editor;
   }

   public void actionPerformed(ActionEvent evt){
      editor.onRemove(evt);
   }

}

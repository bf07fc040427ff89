/*
 * Forwards every action event from its button, unchanged, to onEdit of the ButtonPanel it was
 * constructed with.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditButtonListener implements ActionListener{

   private final ButtonPanel editor;

   EditButtonListener(ButtonPanel _editor){
      editor = _editor;
   }

   public void actionPerformed(ActionEvent evt){
      editor.onEdit(evt);
   }

}

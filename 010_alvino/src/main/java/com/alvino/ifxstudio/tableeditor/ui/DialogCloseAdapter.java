/*
 * Reacts only to windowClosed, which AWT sends after the window is disposed, by calling
 * ColumnEditorDialog.closeDialogOf for its dialog.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter extends WindowAdapter{

   private final ColumnEditorDialog dialog;

   DialogCloseAdapter(ColumnEditorDialog _dialog){
      dialog = _dialog;
   }

   public void windowClosed(WindowEvent evt){
      ColumnEditorDialog.closeDialogOf(dialog);
   }

}

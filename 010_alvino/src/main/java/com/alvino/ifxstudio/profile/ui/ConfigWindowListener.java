/*
 * Forwards only the window-opened event to the editor's onWindowOpened; every other window event
 * keeps WindowAdapter's empty handler.
 */
package com.alvino.ifxstudio.profile.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfigWindowListener extends WindowAdapter {
   private final ActionRegistry editor;

   ConfigWindowListener(ActionRegistry editor) {
      this.editor = editor;
   }

   public void windowOpened(WindowEvent e) {
      this.editor.onWindowOpened(e);
   }
}

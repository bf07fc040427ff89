/*
 * Shows a given text in a scrollable editor the user cannot edit, filling the panel. The editor is
 * made from a key that the static block builds once, when the class loads.
 */
package com.alvino.explan;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.text.TextEditor;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

class ReadOnlyTextPanel extends JPanel {
   private static final String configKey;

   public ReadOnlyTextPanel(String text) {
      this.setLayout(new BorderLayout());
      TextEditor editor = ConfigurationManager.createTextEditor(configKey);
      JComponent scrollableEditor = ConfigurationManager.makeScrollableEditor(editor);
      editor.setText(text);
      editor.setEditable(false);
      this.add(scrollableEditor);
      // Puts the caret back at the start after the text is set, so the view opens at the top.
      editor.setCaretPosition(0);
   }

   static {
      char[] chars = "".toCharArray();
      int i = 0;
      while (i < chars.length) {
         int key;
         switch(i % 5) {
         case 0:
            key = 44;
            break;
         case 1:
            key = 12;
            break;
         case 2:
            key = 60;
            break;
         case 3:
            key = 101;
            break;
         default:
            key = 35;
         }

         // Each char is XORed with one of five keys picked by its index mod 5; index 7 gives 7 % 5
         // = 2, so key 60.
         chars[i] = (char)(chars[i] ^ key);
         ++i;
      }

      configKey = (new String(chars)).intern();
   }
}

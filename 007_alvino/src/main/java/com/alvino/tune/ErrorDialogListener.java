/*
 * Shows a fixed message in a NarrowOptionPane over its OptionsDialog, but only once the dialog's
 * input passes OptionsDialog.isInputValid. The message text is built once, when the class loads,
 * by a character-by-character XOR pass, and then shared by every instance.
 */
package com.alvino.tune;

import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorDialogListener implements ActionListener {
   private final OptionsDialog owner;
   /**
    * Static, so it is filled once by the initializer below and shared by every listener.
    */
   private static String message;
   static {
      char[] chars = "".toCharArray();
      int index = 0;
      // XOR each character with a key that repeats every five characters
      while (index < chars.length) {
         int key;
         switch (index % 5) {
            case 0: key = 48; break;
            case 1: key = 59; break;
            case 2: key = 32; break;
            case 3: key = 3; break;
            default: key = 29; break;
         }
         chars[index] = (char) (chars[index] ^ key);
         index++;
      }
      // Interning makes every listener share one copy of the built text.
      message = new String(chars).intern();
   }

   ErrorDialogListener (OptionsDialog owner) {this.owner = owner;}

   public void actionPerformed (ActionEvent event) {
      // Invalid input returns before the message dialog can appear.
      if (!OptionsDialog.isInputValid(owner)) return;		
      NarrowOptionPane.showMessageDialog(owner,message);
   }
}

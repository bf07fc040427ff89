package com.alvino.tune;

import com.alvino.ifxstudio.api.text.TextEditor;

/**
 * Runnable that focuses a text editor and selects the character at the given offset.
 */
class SelectCharacterTask implements Runnable {
   final private int offset;
   final private TextEditor target;
   
   /**
    * Runnable that focuses a text editor and selects the character at the given offset.
    */
   SelectCharacterTask (TextEditor target, int offset) {
      this.target = target;
      this.offset = offset;
   }

   public void run () {
      target.getComponent().requestFocus();
      target.select(offset,offset + 1);
   }
}

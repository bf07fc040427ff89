/*
 * Runs on the event thread and sets the run button's icon. It reaches the button through the
 * QueryTimingTask's RunQueryListener. The icon name is built once, when the class loads, by a
 * character-by-character XOR pass, and then shared by every task.
 */
package com.alvino.tune;

import com.alvino.ifxstudio.util.IconLoader;

class SetIconTask implements Runnable {
   private final QueryTimingTask task;
   private static String iconName;
   static {
      char[] chars = "".toCharArray();
      int index = 0;
      // XOR each character with a key that repeats every five characters
      while (index < chars.length) {
         int key;
         switch (index % 5) {
            case 0: key = 3; break;
            case 1: key = 49; break;
            case 2: key = 41; break;
            case 3: key = 111; break;
            default: key = 86; break;
         }
         chars[index] = (char) (chars[index] ^ key);
         index++;
      }
      // Interning gives every instance the same String object.
      iconName = new String(chars).intern();
   }

   SetIconTask (QueryTimingTask task) {this.task = task;}

   public void run () {
      RunQueryListener.getRunButton(QueryTimingTask.getListener(task)).setIcon(IconLoader.getIcon(iconName));
   }
}

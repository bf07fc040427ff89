/*
 * An exception whose message is one class-wide string, built once when the class loads, so every
 * instance reports the same text however it was constructed.
 */
package com.alvino.sentinel.diff;

class DiffException extends Exception {
   /**
    * Set only by the static initializer and shared by every instance.
    */
   private static String message;

   public String getMessage() {
      return message;
   }

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;

      // every character is XOR-ed with a repeating five-value key
      while (index < length) {
         int key;
         // The key repeats every five characters, so position 7 uses the same key as position 2 (7
         // % 5 = 2).
         switch (index % 5) {
            case 0:
               key = 6;
               break;
            case 1:
               key = 19;
               break;
            case 2:
               key = 6;
               break;
            case 3:
               key = 127;
               break;
            default:
               key = 87;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      }

      // Interning means equal text shares one pooled String instance.
      message = (new String(chars)).intern();
   }
}

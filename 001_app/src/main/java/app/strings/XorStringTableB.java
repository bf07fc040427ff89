/*
 * Twenty-four static strings are each built at class load by xorTransform, and decode turns an int
 * array plus a key char array into a 24-char string. The first two loop passes prepare data,
 * keyChars and a 26-char buffer. Every later pass decodes two chars, with firstEntry as the result
 * when the cursor check trips and secondEntry when an exception escapes.
 */
package app.strings;

class XorStringTableB {
   static String firstEntry = xorTransform("");
   static String secondEntry = xorTransform("");
   static String thirdEntry = xorTransform("");
   static String fourthEntry = xorTransform("");
   static String fifthEntry = xorTransform("");
   static String sixthEntry = xorTransform("");
   static String seventhEntry = xorTransform("");
   static String eighthEntry = xorTransform("");
   static String ninthEntry = xorTransform("");
   static String tenthEntry = xorTransform("");
   static String eleventhEntry = xorTransform("");
   static String twelfthEntry = xorTransform("");
   static String thirteenthEntry = xorTransform("");
   static String fourteenthEntry = xorTransform("");
   static String fifteenthEntry = xorTransform("");
   static String sixteenthEntry = xorTransform("");
   static String seventeenthEntry = xorTransform("");
   static String eighteenthEntry = xorTransform("");
   static String nineteenthEntry = xorTransform("");
   static String twentiethEntry = xorTransform("");
   static String twentyFirstEntry = xorTransform("");
   static String twentySecondEntry = xorTransform("");
   static String twentyThirdEntry = xorTransform("");
   static String twentyFourthEntry = xorTransform("");

   // Builds a string from hex nibbles of data, shifted by amounts taken from keyChars.
   public Object decode() {
      // Only zero versus non-zero matters here. A non-zero flag skips the setup, leaving data null
      // at index -2, and the resulting exception is caught and returns secondEntry.
      int flag = ApplicationContext.controlFlag;
      char[] keyChars = null;
      char[] output = fourthEntry.toCharArray();
      int cursor = thirdEntry.length();
      int[] data = null;
      try {
         // Passes -2 and -1 only prepare state and continue. Passes 0 to 11 each write slots
         // 2*index and 2*index+1, which covers output positions 0 to 23.
         for (int index = -2; index < 12; index++) {
            int lhs = index;
            int rhs = -1;
            char[] target;
            int slot;
            char value;
            store: {
               boundCheck: {
                  if (flag == 0) {
                     if (lhs == rhs) {
                        keyChars = xorTransform("")
                              .toCharArray();
                        output = new char[26];
                        if (flag == 0) {
                           continue;
                        }
                     }
                     lhs = index;
                     rhs = -2;
                     if (flag != 0) {
                        break boundCheck;
                     }
                  }
                  // Here rhs is -2, so this test holds only on the first pass. Resetting cursor to
                  // 0 makes the keyChars reads begin at index 0.
                  if (lhs == rhs) {
                     data = new int[]{};
                     cursor = 0;
                     if (flag == 0) {
                        continue;
                     }
                  }
                  target = output;
                  slot = index << 1;
                  // The shift is (keyChars[c] >> (c % 7)) & 0x1f, using the cursor c before it
                  // increments. The nibble is the low four bits of data[index] after that shift.
                  // Two nibbles make one char, high*16+low, between 0 and 255.
                  value = (char) ((data[index] >> (keyChars[cursor] >> cursor++ % 7 & 0x1f) & 0xf) * 16
                        + (data[index] >> (keyChars[cursor] >> cursor++ % 7 & 0x1f) & 0xf));
                  if (flag != 0) {
                     break store;
                  }
                  target[slot] = value;
                  // After the first char of pass i the cursor is 4i+2, so lhs equals 5i+2. At the
                  // last pass, i=11, this is 57, still under 114.
                  lhs = cursor + index;
                  rhs = 114;
               }
               if (lhs >= rhs) {
                  return firstEntry;
               }
               target = output;
               slot = (index << 1) + 1;
               value = (char) ((data[index] >> (keyChars[cursor] >> cursor++ % 7 & 0x1f) & 0xf) * 16
                     + (data[index] >> (keyChars[cursor] >> cursor++ % 7 & 0x1f) & 0xf));
            }
            target[slot] = value;
         }
         // Only the 24 decoded chars are kept, and the two extra buffer slots are ignored.
         String result = new String(output, 0, 24);
         if (flag == 0) {
            return result;
         }
         return result;
      } catch (Exception e) {
         // Any exception thrown during the loop leads here, and the caller gets secondEntry
         // instead of a partly filled result.
         return secondEntry;
      }
   }

   // XORs each character with a key that repeats every five positions.
   private static String xorTransform(String input) {
      char[] chars = input.toCharArray();
      int length = chars.length;
      int position = 0;
      int pending;
      // pending non-zero means the end is tested before the next char is changed. A single-char
      // input starts already cleared, and an empty input returns unchanged.
      if (length == 1) {
         pending = 0;
      } else {
         pending = 1;
      }
      while (true) {
         if (pending != 0) {
            if (position >= length) {
               return new String(chars);
            }
            pending = 0;
            continue;
         }
         char[] target = chars;
         int slot = position;
         while (true) {
            char current = target[slot];
            int key;
            // The key cycles 87, 113, 43, 90, 106. For example, position 7 gives 7 % 5 = 2, so the
            // key is 43, and applying the same key again restores the char.
            switch (position % 5) {
               case 0:
                  key = 87;
                  break;
               case 1:
                  key = 113;
                  break;
               case 2:
                  key = 43;
                  break;
               case 3:
                  key = 90;
                  break;
               default:
                  key = 106;
                  break;
            }
            target[slot] = (char) (current ^ key);
            position++;
            // This line is only reached with a non-zero length, so the outer loop changes exactly
            // one char each pass.
            if (length != 0) {
               pending = 1;
               break;
            }
            target = chars;
            slot = length;
         }
      }
   }
}

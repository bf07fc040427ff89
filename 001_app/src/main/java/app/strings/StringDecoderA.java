/*
 * Turns a table of ints into a 23-char string: decodeString unpacks two 4-bit fields from each int
 * into one char, and the bit shift for each field is read from a char table at a running cursor.
 * When flowFlag is 0, the first two loop passes build both tables and the output buffer. The
 * static text fields, each passed through xorString, are the results returned when decoding stops
 * early or fails.
 */
package app.strings;

class StringDecoderA {
   static String textA = xorString("");
   static String textB = xorString("");
   static String textC = xorString("");
   static String textD = xorString("");
   static String textE = xorString("");
   static String textF = xorString("");
   static String textG = xorString("");
   static String textH = xorString("");
   static String textI = xorString("");
   static String textJ = xorString("");

   public Object decodeString() {
      // obfuscator's branch flag; the decoding path runs when it is 0
      int flag = ApplicationContext.flowFlag;
      // decoder initialization:
      char[] cArrA = null;
      // These start from textD and textC; on the flag 0 path, the passes at i = -2 and -1 replace
      // both before any char is read.
      char[] cArrB = textD.toCharArray();
      int cArrBW = StringDecoderA.textC.length();
      int[] iArrA = null;
      try {
         // Decoder
         for (int i = -2; i < 12; i++) {
            int left = i;
            int right = -1;
            char[] target;
            int index;
            char value;
            store: {
               check: {
                  if (flag == 0) {
                     if (left == right) {
                        cArrA = xorString("").toCharArray();
                        cArrB = new char[25];
                        if (flag == 0) {
                           continue;
                        }
                     }
                     left = i;
                     right = -2;
                     if (flag != 0) {
                        break check;
                     }
                  }
                  if (left == right) {
                     iArrA = new int[]{};
                     cArrBW = 0;
                     if (flag == 0) {
                        continue;
                     }
                  }
                  target = cArrB;
                  index = i << 1;
                  // A nibble is (iArrA[i] >> s) & 15, where s = (cArrA[w] >> w % 7) & 31 for
                  // cursor w, and w then grows by one. high * 16 + low gives a char from 0 to 255.
                  value = (char) ((iArrA[i] >> (cArrA[cArrBW] >> cArrBW++ % 7 & 0x1f) & 0xf) * 0x10 + (iArrA[i] >> (cArrA[cArrBW] >> cArrBW++ % 7 & 0x1f) & 0xf));
                  if (flag != 0) {
                     break store;
                  }
                  target[index] = value;
                  // At this point the cursor is 4i + 2, so left is 5i + 2, at most 57 at i = 11,
                  // which stays below 110.
                  left = cArrBW + i;
                  right = 110;
               }
               if (left >= right) {
                  return StringDecoderA.textA;
               }
               target = cArrB;
               index = (i << 1) + 1;
               value = (char) ((iArrA[i] >> (cArrA[cArrBW] >> cArrBW++ % 7 & 0x1f) & 0xf) * 0x10 + (iArrA[i] >> (cArrA[cArrBW] >> cArrBW++ % 7 & 0x1f) & 0xf));
            }
            target[index] = value;
         }
         // Only the first 23 of the 24 written chars are kept.
         String result = new String(cArrB, 0, 23);
         if (flag == 0) {
            return result;
         }
         return result;
      } catch (Exception e) {
         return StringDecoderA.textB;
      }
   }

   // XORs each char with a five-key cycle
   private static String xorString(String str) {
      char[] charArray = str.toCharArray();
      final int length = charArray.length;
      for (int k = 0; (length != 1) ? (k < length) : (k == 0); k++) {
         int key;
         switch (k%5) {
         case 0:
            key = 58;
            break;
         case 1:
            key = 32;
            break;
         case 2:
            key = 24;
            break;
         case 3:
            key = 86;
            break;
         default:
            key = 27;
            break;

         }
         // The key follows k % 5, so k = 7 takes key 24, and running the same cycle twice gives
         // back the input.
         charArray[k] = (char) (charArray[k] ^ key);
      }
      return new String(charArray);
   }
}

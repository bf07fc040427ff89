package app.strings;

class ResourceStrings2 {
   static String textA = deobfuscate("");
   static String textB = deobfuscate("");
   static String textC = deobfuscate("");
   static String textD = deobfuscate("");
   static String textE = deobfuscate("");
   static String textF = deobfuscate("");
   static String textG = deobfuscate("");
   static String textH = deobfuscate("");
   static String textI = deobfuscate("");
   static String textJ = deobfuscate("");
   static String textK = deobfuscate("");
   static String textL = deobfuscate("");
   static String textM = deobfuscate("");
   static String textN = deobfuscate("");
   static String textO = deobfuscate("");
   static String textP = deobfuscate("");
   static String textQ = deobfuscate("");

   public Object decode() {
      // The state is read once; only zero runs the setup passes that create key, buffer and table,
      // and with any other value table stays null, so the first table[index] read throws and the
      // catch returns textB.
      int state = ApplicationContext.state;
      char[] key = null;
      char[] buffer = textD.toCharArray();
      int pos = textC.length();
      int[] table = null;

      try {
         // The two negative passes are setup steps, and indexes 0 to 20 each write two chars: 21 ×
         // 2 = 42, the length later passed to new String.
         for(int index = -2; index < 21; index++) {
            int left = index;
            int right = -1;
            char[] target;
            int slot;
            char value;
            label2: {
               label3: {
                  if(state == 0) {
                     // On the index -1 pass, left and right are both -1, so the key and a fresh
                     // 44-char buffer are built before any char is written.
                     if(left == right) {
                        key = deobfuscate("").toCharArray();
                        buffer = new char[44];
                        if(state == 0) {
                           continue;
                        }
                     }

                     left = index;
                     right = -2;
                     if(state != 0) {
                        break label3;
                     }
                  }

                  // On the index -2 pass, left and right are both -2, so table is created and pos
                  // starts at 0; this pass runs before the index -1 pass that builds key.
                  if(left == right) {
                     table = new int[]{};
                     pos = 0;
                     if(state == 0) {
                        continue;
                     }
                  }

                  target = buffer;
                  slot = index << 1;
                  // Each char is two 4-bit nibbles of table[index], high then low. The shift is
                  // (key[pos] >> (pos % 7)) & 31, read before pos++ advances it; for example,
                  // key[pos] = 100 at pos 3 gives (100 >> 3) & 31 = 12, so the nibble is
                  // (table[index] >> 12) & 15.
                  value = (char)((table[index] >> (key[pos] >> pos++ % 7 & 31) & 15) * 16
                        + (table[index] >> (key[pos] >> pos++ % 7 & 31) & 15));
                  if(state != 0) {
                     break label2;
                  }

                  target[slot] = value;
                  // Here pos is 4 × index + 2, so left is 5 × index + 2, at most 102 at index 20,
                  // which stays below 186.
                  left = pos + index;
                  right = 186;
               }

               if(left >= right) {
                  return textA;
               }

               target = buffer;
               slot = (index << 1) + 1;
               value = (char)((table[index] >> (key[pos] >> pos++ % 7 & 31) & 15) * 16
                     + (table[index] >> (key[pos] >> pos++ % 7 & 31) & 15));
            }

            target[slot] = value;
         }

         // Only the first 42 of the 44 buffer chars form the result.
         String result = new String(buffer, 0, 42);
         if(state == 0) {
            return result;
         }

         return result;
      } catch (Exception ex) {
         return textB;
      }
   }

   // Applies a rotating five-value XOR mask to each character.
   private static String deobfuscate(String input) {
      char[] chars = input.toCharArray();
      int length = chars.length;
      int index = 0;
      int checkNext;
      // With a single char, checkNext starts at 0, so index 0 is masked without the bounds check;
      // empty input returns at once.
      if (length == 1) {
         checkNext = 0;
      } else {
         checkNext = 1;
      }

      while(true) {
         if(checkNext != 0) {
            if(index >= length) {
               return new String(chars);
            }

            checkNext = 0;
            continue;
         }

         char[] target = chars;
         int pos = index;

         while(true) {
            char current = target[pos];
            int mask;
            // The mask depends on the position in the string; for example, index 7 gives 7 % 5 =
            // 2, so mask 17.
            switch(index % 5) {
            case 0:
               mask = 38;
               break;
            case 1:
               mask = 72;
               break;
            case 2:
               mask = 17;
               break;
            case 3:
               mask = 102;
               break;
            default:
               mask = 66;
               break;
            }

            target[pos] = (char)(current ^ mask);
            ++index;
            // Every pass reaching here has length above zero, so each char is masked once before
            // the bounds check runs again.
            if(length != 0) {
               checkNext = 1;
               break;
            }

            target = chars;
            pos = length;
         }
      }
   }
}

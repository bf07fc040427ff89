package app.strings;

class ResourceStringsB {
   static String textA = deobfuscate("");
   static String textB = deobfuscate("");
   static String textC = deobfuscate("");
   static String textD = deobfuscate("");
   public static boolean enabled;
   static String textE = deobfuscate("");
   static String textF = deobfuscate("");
   static String textG = deobfuscate("");

   public Object decode() {
      // When the flag is false, the setup passes run; when it is true, table stays null, the first
      // table[index] read throws and the catch returns textB.
      boolean disabled = StringTable6.decodeDisabled;
      char[] key = null;
      char[] buffer = textD.toCharArray();
      int pos = textC.length();
      int[] table = null;

      try {
         // Indexes -2 and -1 are setup passes, and indexes 0 to 31 each write two chars, filling
         // slots 0 to 63 of the 65-char buffer.
         for(int index = -2; index < 32; index++) {
            int left = index;
            int right = -1;
            char[] target;
            int slot;
            char value;
            label2: {
               label3: {
                  if(!disabled) {
                     // On the index -1 pass, both sides are -1, so the key and a 65-char buffer
                     // replace the initial values.
                     if(left == right) {
                        key = deobfuscate("").toCharArray();
                        buffer = new char[65];
                        if(!disabled) {
                           continue;
                        }
                     }

                     left = index;
                     right = -2;
                     if(disabled) {
                        break label3;
                     }
                  }

                  // On the index -2 pass, both sides are -2, creating table and resetting pos to
                  // 0.
                  if(left == right) {
                     table = new int[]{};
                     pos = 0;
                     if(!disabled) {
                        continue;
                     }
                  }

                  target = buffer;
                  slot = index << 1;
                  // The shift is (key[pos] >> (pos % 7)) & 31, taken before pos++; for example,
                  // key[pos] = 64 at pos 2 gives 16, so the nibble is (table[index] >> 16) & 15.
                  value = (char)((table[index] >> (key[pos] >> pos++ % 7 & 31) & 15) * 16
                        + (table[index] >> (key[pos] >> pos++ % 7 & 31) & 15));
                  if(disabled) {
                     break label2;
                  }

                  target[slot] = value;
                  // Since pos is 4 × index + 2 here, left is 5 × index + 2, at most 157 at index
                  // 31, below 270.
                  left = pos + index;
                  right = 270;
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

         // The char written at slot 63 is not part of the 63-char result.
         String result = new String(buffer, 0, 63);
         if(!disabled) {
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
      // A single-char input skips the first bounds check and is masked directly.
      if(length == 1) {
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
            // For example, index 8 gives 8 % 5 = 3, so that char is XORed with 31.
            switch(index % 5) {
            case 0:
               mask = 84;
               break;
            case 1:
               mask = 122;
               break;
            case 2:
               mask = 82;
               break;
            case 3:
               mask = 31;
               break;
            default:
               mask = 62;
               break;
            }

            target[pos] = (char)(current ^ mask);
            ++index;
            // Length is above zero on every pass that reaches here, so control returns to the
            // bounds check after each char.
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

package app.strings;

class StringDecoder {
  /**
   * Each of these fields is filled once during class initialization by passing its literal through
   * xorCipher; decode reads stringConst1 through stringConst4.
   */
  static String stringConst1 = xorCipher("");
  static String stringConst2 = xorCipher("");
  static String stringConst3 = xorCipher("");
  static String stringConst4 = xorCipher("");
  static String stringConst5 = xorCipher("");
  static String stringConst6 = xorCipher("");
  static String stringConst7 = xorCipher("");
  static String stringConst8 = xorCipher("");
  static String stringConst9 = xorCipher("");
  static String stringConst10 = xorCipher("");
  static String stringConst11 = xorCipher("");
  static String stringConst12 = xorCipher("");
  static String stringConst13 = xorCipher("");
  static String stringConst14 = xorCipher("");
  static String stringConst15 = xorCipher("");
  static String stringConst16 = xorCipher("");
  static String stringConst17 = xorCipher("");
  static String stringConst18 = xorCipher("");
  static String stringConst19 = xorCipher("");
  static String stringConst20 = xorCipher("");

      /**
       * With controlFlag zero, the first two passes (i = -2 and i = -1) only set up state: data
       * and ki on the first, then key and an 80-char enc buffer on the second. Each later pass, i
       * from 0 to 38, writes enc[2i] and enc[2i+1], so 39 passes fill the 78 characters turned
       * into the result. Any exception thrown while decoding returns stringConst2 instead.
       */
      public Object decode() {
          int flag = ApplicationContext.controlFlag;
          char[] key = null;
          char[] enc = stringConst4.toCharArray();
          // ki indexes key and advances by four per pass, two per output character; it is reset to
          // 0 before any character is built.
          int ki = stringConst3.length();
          int[] data = null;
          try {
              for (int i = -2; i < 39; i++) {
                  int cmp = i;
                  int limit = -1;
                  char[] ob;
                  int ei;
                  char ch;
                  decodePair: {
                      secondHalf: {
                          if (flag == 0) {
                              if (cmp == limit) {
                                  key = xorCipher("").toCharArray();
                                  enc = new char[80];
                                  if (flag == 0) {
                                      continue;
                                  }
                              }
                              cmp = i;
                              limit = -2;
                              if (flag != 0) {
                                  break secondHalf;
                              }
                          }
                          if (cmp == limit) {
                              data = new int[]{};
                              ki = 0;
                              if (flag == 0) {
                                  continue;
                              }
                          }
                          // each output char is built from two 4-bit nibbles of data[i]
                          ob = enc;
                          ei = i << 1;
                          // The shift is (key[ki] >> (ki % 7)) & 0x1F, with key[ki] read before ki
                          // is incremented, so it lies in 0..31. The first selected 4-bit nibble
                          // of data[i] becomes the high half and the next one the low half, giving
                          // a value in 0..255; for example, nibbles 3 and 10 give 3*16+10 = 58.
                          ch = (char) ((data[i] >> (key[ki] >> ki++ % 7 & 0x1F) & 0xF) * 16
                                  + (data[i] >> (key[ki] >> ki++ % 7 & 0x1F) & 0xF));
                          if (flag != 0) {
                              break decodePair;
                          }
                          ob[ei] = ch;
                          // Once ki + i reaches 330, decoding stops early and stringConst1 is
                          // returned instead of the buffer.
                          cmp = ki + i;
                          limit = 330;
                      }
                      if (cmp >= limit) {
                          return stringConst1;
                      }
                      ob = enc;
                      ei = (i << 1) + 1;
                      ch = (char) ((data[i] >> (key[ki] >> ki++ % 7 & 0x1F) & 0xF) * 16
                              + (data[i] >> (key[ki] >> ki++ % 7 & 0x1F) & 0xF));
                  }
                  ob[ei] = ch;
              }
              // Only the first 78 of the 80 allocated chars are used, two for each pass i = 0..38.
              String result = new String(enc, 0, 78);
              if (flag == 0) {
                  return result;
              }
              return result;
          } catch (Exception e) { return stringConst2; }
      }

    /**
     * Each character is XORed with one of five values chosen by its index modulo 5, so running the
     * result through again restores the input; an empty string comes back empty.
     */
    private static String xorCipher(final String string) {
        final char[] chars = string.toCharArray();
        final int charsLength = chars.length;
        int k = 0;
        // non-zero while the next character still has to be checked against the length
        int done;
        // A single-character string goes straight to the XOR step; any other length takes the
        // length check first, so an empty input returns at once.
        if (charsLength == 1) {
            done = 0;
        } else {
            done = 1;
        }
        while (true) {
            if (done != 0) {
                if (k >= charsLength) {
                    return new String(chars);
                }
                done = 0;
                continue;
            }
            char[] buf = chars;
            int pos = k;
            while (true) {
                char chars_k = buf[pos];
                int xorByte;
                // For example, index 7 gives 7 % 5 = 2, so that character is XORed with 112.
                switch (k % 5) {
                    case 0: xorByte = 97; break;
                    case 1: xorByte = 46; break;
                    case 2: xorByte = 112; break;
                    case 3: xorByte = 65; break;
                    default: xorByte = 79; break;
                }
                buf[pos] = (char) (chars_k ^ xorByte);
                k++;
                // Setting done hands control back to the outer loop, which returns after the last
                // index or clears done to process the next one.
                if (charsLength != 0) {
                    done = 1;
                    break;
                }
                buf = chars;
                pos = charsLength;
            }
        }
    }
}

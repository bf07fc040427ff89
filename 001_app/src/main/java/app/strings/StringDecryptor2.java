/*
 * Produces strings at run time by XOR-unmasking literals and by assembling characters from packed
 * integers. The static fields are unmasked once during class initialization. clinitString2 reads
 * four of them: two as its early-exit and failure results, one for its starting buffer and one for
 * its starting offset. The method runs setup steps on the loop's negative indices before filling
 * the buffer, and a shared flag steers which branches run.
 */
package app.strings;

class StringDecryptor2
{
  /**
   * Fields are filled in declaration order when the class initializes, so decrypt must be usable
   * here; it is static and keeps no state.
   */
  static String textA = decrypt("");
  static String textB = decrypt("");
  static String textC = decrypt("");
  static String textD = decrypt("");
  static String textE = decrypt("");
  static String textF = decrypt("");
  static String textG = decrypt("");
  static String textH = decrypt("");
  static String textI = decrypt("");
  static String textJ = decrypt("");
  static String textK = decrypt("");
  static String textL = decrypt("");
  static String textM = decrypt("");
  static String textN = decrypt("");
  static String textO = decrypt("");
  
  // Builds a 138-character string from nibbles selected out of packed int values; returns textB on failure.
  public Object clinitString2()
  {
    int flag = ApplicationContext.flowFlag;
    char[] keys = null;
    char[] output = textD.toCharArray();
    int offset = textC.length();
    int[] values = null;
    try
    {
      // When flag is 0, indices -2 and -1 only do setup; indices 0 to 68 each write two
      // characters, which gives the 138 that are kept at the end.
      for (int index = -2; index < 69; index++)
      {
        int current = index;
        int target = -1;
        char[] dest;
        int position;
        char value;
        decode:
        {
          check:
          {
            if (flag == 0)
            {
              if (current == target)
              {
                keys = decrypt("").toCharArray();
                output = new char[140];
                if (flag == 0) {
                  continue;
                }
              }
              current = index;
              target = -2;
              if (flag != 0) {
                break check;
              }
            }
            if (current == target)
            {
              values = new int[] {};
              offset = 0;
              if (flag == 0) {
                continue;
              }
            }
            dest = output;
            position = index << 1;
            // By precedence each shift is (keys[offset] >> offset % 7) & 0x1F, using offset before
            // its increment; for example, nibbles 4 and 1 give 4*16+1 = 65.
            value = (char)((values[index] >> (keys[offset] >> offset++ % 7 & 0x1F) & 0xF) * 16
                + (values[index] >> (keys[offset] >> offset++ % 7 & 0x1F) & 0xF));
            if (flag != 0) {
              break decode;
            }
            dest[position] = value;
            current = offset + index;
            target = 570;
          }
          // Returns textA once offset plus index reaches 570.
          if (current >= target) {
            return textA;
          }
          dest = output;
          position = (index << 1) + 1;
          value = (char)((values[index] >> (keys[offset] >> offset++ % 7 & 0x1F) & 0xF) * 16
              + (values[index] >> (keys[offset] >> offset++ % 7 & 0x1F) & 0xF));
        }
        dest[position] = value;
      }
      // The buffer has 140 slots, but only the first 138 characters are kept.
      String result = new String(output, 0, 138);
      if (flag == 0) {
        return result;
      }
      return result;
    }
    catch (Exception exception)
    {
      // Any exception thrown in the loop, including an out-of-range index into values or keys,
      // makes the method return textB.
      return textB;
    }
  }
  
  // XORs each character with a repeating five-value key.
  private static String decrypt(String text)
  {
    char[] chars = text.toCharArray();
    int length = chars.length;
    int index = 0;
    // XOR undoes itself, so the same key both masks and unmasks; for example, index 7 uses 7 % 5 =
    // 2, which selects key 0x7.
    while (index < length) {
      switch (index % 5)
      {
      case 0: 
        chars[index] = ((char)(chars[index] ^ ';'));
        break;
      case 1: 
        chars[index] = ((char)(chars[index] ^ '('));
        break;
      case 2: 
        chars[index] = ((char)(chars[index] ^ 0x7));
        break;
      case 3: 
        chars[index] = ((char)(chars[index] ^ 'a'));
        break;
      default: 
        chars[index] = ((char)(chars[index] ^ 'S'));
        break;
      }
      index += 1;
    }
    return new String(chars);
  }
}

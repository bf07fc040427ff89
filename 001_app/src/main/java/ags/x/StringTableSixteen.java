/*
 * Unmasks sixteen static strings through xorDecrypt when the class loads. decode() rebuilds an
 * 8-char string from nibbles of a packed int array, shifting each nibble by an amount read from a
 * key. With flag 0, loop passes -2 and -1 set packed, pos, key and a 10-slot output. Passes 0 to 3
 * then each write an even and an odd slot. An exception returns failureResult, and a position
 * limit can return overflowResult.
 */
package ags.x;

import app.strings.ApplicationContext;

class StringTableSixteen
{
  /**
   * Initialized in declaration order at class load; decode uses overflowResult, failureResult,
   * offsetSource and bufferSource.
   */
  static String overflowResult = xorDecrypt("");
  static String failureResult = xorDecrypt("");
  static String offsetSource = xorDecrypt("");
  static String bufferSource = xorDecrypt("");
  static String fifthEntry = xorDecrypt("");
  static String sixthEntry = xorDecrypt("");
  static String seventhEntry = xorDecrypt("");
  static String eighthEntry = xorDecrypt("");
  static String ninthEntry = xorDecrypt("");
  static String tenthEntry = xorDecrypt("");
  static String eleventhEntry = xorDecrypt("");
  static String twelfthEntry = xorDecrypt("");
  static String thirteenthEntry = xorDecrypt("");
  static String fourteenthEntry = xorDecrypt("");
  static String fifteenthEntry = xorDecrypt("");
  static String sixteenthEntry = xorDecrypt("");

  // Rebuilds a string from packed nibbles; the flag only steers the obfuscated branches.
  public Object decode()
  {
    // Copied to a local once, so all branch tests in this call agree.
    int flag = ApplicationContext.flag;
    char[] key = null;
    // These starting values for output and pos are replaced during the two setup passes when flag
    // is 0.
    char[] output = bufferSource.toCharArray();
    int pos = StringTableSixteen.offsetSource.length();
    int[] packed = null;
    try
    {
      // Two setup passes, then indexes 0 to 3, which write slots 0 to 7, exactly the chars the
      // result keeps.
      for (int index = -2; index < 4; index++)
      {
        int left = index;
        int right = -1;
        char[] target;
        int slot;
        char value;
        store: {
          compute: {
            if (flag == 0)
            {
              // Matches only on pass -1, which comes after packed was set on pass -2.
              if (left == right)
              {
                key = xorDecrypt("").toCharArray();
                // Ten slots, though only slots 0 to 7 are ever written or returned.
                output = new char[10];
                if (flag == 0)
                {
                  continue;
                }
              }
              left = index;
              // The next comparison now matches only pass -2, the first pass of the loop.
              right = -2;
              if (flag != 0)
              {
                break compute;
              }
            }
            if (left == right)
            {
              packed = new int[] {};
              // Restarting pos at 0 makes the key read begin from its first char.
              pos = 0;
              if (flag == 0)
              {
                continue;
              }
            }
            target = output;
            // Even slot for this index; for example, index 3 writes slot 6 here and slot 7 below.
            slot = index << 1;
            // The shift for each nibble is (key[pos] >> pos % 7) & 0x1f, with pos read before the
            // increment. The two 4-bit results combine as high*16 + low, so each char lies in 0 to
            // 255.
            value = (char) ((packed[index] >> (key[pos] >> pos++ % 7 & 0x1f) & 0xf) * 16
                + (packed[index] >> (key[pos] >> pos++ % 7 & 0x1f) & 0xf));
            if (flag != 0)
            {
              break store;
            }
            target[slot] = value;
            // pos is now 4*index+2, making left 5*index+2; the largest, at index 3, is 17 against
            // the limit of 50.
            left = pos + index;
            right = 50;
          }
          // Meeting or passing the limit stops decode with overflowResult instead of writing the
          // odd slot.
          if (left >= right)
          {
            return overflowResult;
          }
          target = output;
          slot = (index << 1) + 1;
          // Uses the next two key chars, so four key chars are consumed per index and sixteen over
          // the whole loop.
          value = (char) ((packed[index] >> (key[pos] >> pos++ % 7 & 0x1f) & 0xf) * 16
              + (packed[index] >> (key[pos] >> pos++ % 7 & 0x1f) & 0xf));
        }
        target[slot] = value;
      }
      // Builds the result from output slots 0 to 7 only.
      String result = new String(output, 0, 8);
      if (flag == 0)
      {
        return result;
      }
      return result;
    }
    catch (Exception ex)
    {
      // Any failed index into packed, key or output, or a null array, ends up here.
      return failureResult;
    }
  }

  /**
   * XORs each char with a mask that cycles every five positions and returns the masked copy as a
   * new String.
   */
  private static String xorDecrypt(String text)
  {
    char[] chars = text.toCharArray();
    int length = chars.length;
    int index = 0;
    int checkEnd;
    // Only a one-char input goes straight to masking; other lengths test the end first, which
    // stops an empty input before any array access.
    if (length == 1)
    {
      checkEnd = 0;
    }
    else
    {
      checkEnd = 1;
    }
    while (true)
    {
      // Returns once index has passed the last char; otherwise it clears the flag so the next
      // round masks one more char.
      if (checkEnd != 0)
      {
        if (index >= length)
        {
          return new String(chars);
        }
        checkEnd = 0;
        continue;
      }
      char[] target = chars;
      int pos = index;
      while (true)
      {
        char c = target[pos];
        int mask;
        // Five masks, chosen by index mod 5; index 7, for example, uses the case-2 mask.
        switch (index % 5)
        {
        case 0:
          mask = 17;
          break;
        case 1:
          mask = 61;
          break;
        case 2:
          mask = 105;
          break;
        case 3:
          mask = 81;
          break;
        default:
          mask = 55;
          break;
        }
        // XOR is its own inverse, so running this routine twice gives back the input.
        target[pos] = (char) (c ^ mask);
        index++;
        // Always true when reached, since empty input has already returned; control goes back to
        // the end check after each char.
        if (length != 0)
        {
          checkEnd = 1;
          break;
        }
        target = chars;
        pos = length;
      }
    }
  }
}

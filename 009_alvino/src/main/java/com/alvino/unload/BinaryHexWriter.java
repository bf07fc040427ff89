/*
 * Writes a column's binary value as hexadecimal text. The column's binary stream is read in
 * 1024-byte chunks, and each byte becomes two hex characters, high nibble first, which are passed
 * to writeChars. A null stream writes a marker string only when markNulls is set.
 */
package com.alvino.unload;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

class BinaryHexWriter extends ColumnWriter{

  private byte[] buffer = new byte[1024];

  void writeColumn()
   throws IOException, SQLException {

    InputStream in = resultSet.getBinaryStream(columnIndex);
    if (in == null) {
      if (markNulls) {
        writeString(unscramble(""));
      }
    }

    else {
      int len;
      char[] cBuf = null;

      // The loop ends when read returns 0 or -1. The char buffer is allocated once, at twice the
      // byte buffer's length, because each byte needs two chars.
      while ((len = in.read(buffer)) > 0) {
        if (cBuf == null) {
          cBuf = new char[buffer.length<<1];
        }
        int j = 0;
        for (int i=0; i < len; i++) {
          byte b = buffer[i];
          // Masking with 0x0f after the shift drops sign-extended bits, so byte 0xA7 (-89) gives
          // index 10 and then index 7.
          cBuf[j++] = HEX_DIGITS[(b >> 4) & 0x0f];
          cBuf[j++] = HEX_DIGITS[b & 0x0f];
        }
        writeChars(cBuf, 0, j);
      }
    }
  }

  /**
   * XORs each character with a key that cycles through five fixed values by position; the break
   * limits the outer loop to one pass.
   */
  private static String unscramble(String sString)
  {
    char sChars[] = sString.toCharArray();
    int nLen = sChars.length;
    boolean bInitializing = nLen > 1;
    for(int nCount = 0; bInitializing || nCount < nLen;bInitializing = false)
    {
      for(int nBias = 0; nBias < nLen; nBias++)
      {
        int cKey = 0;
        switch(nCount % 5)
        {
        case 0: // '\0'
          cKey = 25;
          break;

        case 1: // '\001'
          cKey = 92;
          break;

        case 2: // '\002'
          cKey = 82;
          break;

        case 3: // '\003'
          cKey = 109;
          break;

        default:
          cKey = 76;
          break;
        }
        sChars[nBias] = (char)(sChars[nBias] ^ cKey);
        nCount++;
      }

      break;
    }

    return new String(sChars);
  }
}

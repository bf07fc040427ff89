/*
 * Writes a character column, putting a backslash before each special character as the text is
 * copied. Masked columns skip the stream and go through writeNonStream, which hands the masked
 * value to writeValue. Unmasked columns are read in 1024-char chunks, and each match from
 * findFirstSpecialCharIn is escaped. A null stream writes a marker only when markNulls is set, and
 * an empty stream is rechecked with getString.
 */
package com.alvino.unload;

import com.alvino.datamasking.MaskingValueException;

import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;

class CharacterStreamWriter extends ColumnWriter{

  private char[] buffer = new char[1024];

  void writeColumn() 
   throws IOException, SQLException {

    if (isMasked()) {
      writeNonStream();
      return;
    }

    Reader inputStream = resultSet.getCharacterStream(columnIndex);
    if (inputStream == null) {
      if (markNulls) {
        writeString(unscramble(""));
      }
    }

    else {
      int amount=0, len;
      String search = unscramble("");
      while ((len = inputStream.read(buffer)) > 0) {
        amount++;
        // A negative result means this chunk has no special character, so the whole chunk is
        // written as is.
        int lastInstance = findFirstSpecialCharIn(buffer, search, 0, len);
        if(lastInstance<0){
          /* 
           * no match for search string,
           * write the whole chunk
           */
          writeChars(buffer, 0, len);
          continue;
        }
        // rev marks the start of the unwritten span. Setting rev to the match index keeps the
        // matched char in the next span, so "a|b" is written as "a", then "\", then "|b". The
        // search resumes at rev+1 so the char just escaped is not found again.
        int rev = 0;
        while(lastInstance>=rev){
          // Write out from last position up-to (but not including) the match
          writeChars(buffer, rev, lastInstance-rev);
          // Write out an escape char before the match
          writeChar('\\');
          rev = lastInstance;
          lastInstance = findFirstSpecialCharIn(buffer, search, rev+1, len);
        }
        // Write the rest of the chunk
        writeChars(buffer, rev, len-rev);
      }

      // amount counts chunks read, so zero means the stream gave nothing. getString then separates
      // SQL NULL, which writes nothing, from an empty string, which writes the marker.
      if (amount<1 && inputStream!=null) {
        String s="";
        try{
          s = resultSet.getString(columnIndex);
          if (s == null) {
            return;
          }
          else {
            if(s.length()==0){
              writeString(unscramble(""));
            }
          }
        }
        catch(Exception ex){
          // ignore it, we tried our best!
        }
      }
    }
  }

  private void writeNonStream()
   throws IOException, SQLException {
    
    Object object = null;
    try{
      // If masking fails, the stack trace is printed and null is passed to writeValue.
      object = getMaskedValue();
    }
    catch(MaskingValueException ex){
      ex.printStackTrace();
    }
    writeValue(object, columnInfo, 0);

  }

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
          cKey = 74;
          break;

        case 1: // '\001'
          cKey = 49;
          break;

        case 2: // '\002'
          cKey = 2;
          break;

        case 3: // '\003'
          cKey = 46;
          break;

        default:
          cKey = 114;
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

/*
 * Writes a column value through writeDecimal, using a decimal formatter built from the database
 * accessor. The value comes from getMaskedValue when the column is masked and from getObject
 * otherwise. Number values are formatted, other values use toString, and null stays null. An
 * SQLException whose message contains a set text is treated as a null value, and any other
 * SQLException is rethrown.
 */
package com.alvino.unload;

import com.alvino.datamasking.MaskingValueException;
import com.alvino.global.SSDecimalFormat;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.io.IOException;
import java.sql.SQLException;

class FormattedValueWriter extends ColumnWriter{

  SSDecimalFormat formatter = null;
  
  public FormattedValueWriter(int type, DatabaseAccessor dbAccessor){
    this.accessor = dbAccessor;
    formatter = createDecimalFormat(dbAccessor);
  }

  void writeColumn()
   throws SQLException, IOException {
    
    String text=null;
    // Get the RAW value object
    try {
      Object obj = null;
      if (isMasked()) {
        try{
          obj = getMaskedValue();
        }
        catch(MaskingValueException ex){
          ex.printStackTrace();
        }
      }
      else {
        obj = resultSet.getObject(columnIndex);
      }
      if(obj instanceof Number){
        text = formatter.format(obj);
      }
      else{
        text = (obj != null ? obj.toString() : null);
      }
    }
    catch(SQLException ex){
      // The message is checked for null first because indexOf on a null message would throw a
      // NullPointerException.
      if(ex.getMessage()!=null && 
        ex.getMessage().indexOf(unscramble(""))>-1){
        text=null;
      }
      else{
        throw ex;
      }
    }
    
    writeDecimal(text, columnInfo, 0, formatter);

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
          cKey = 15;
          break;

        case 1: // '\001'
          cKey = 7;
          break;

        case 2: // '\002'
          cKey = 93;
          break;

        case 3: // '\003'
          cKey = 35;
          break;

        default:
          cKey = 16;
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

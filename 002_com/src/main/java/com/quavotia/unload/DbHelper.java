package com.quavotia.unload;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Generic database utility methods
 */
public class DbHelper {

  /**
   * Look up the cause of a driver specific error code in the database.
   * 
   * @param ai
   *            database accessor
   * @param sqlCode
   *            driver specific error code
   * @return resolved driver specific error code, or -1 if unresolved
   * @throws SQLException
   */
  public static int lookupCode(DatabaseAccessor ai, int sqlCode)
      throws SQLException {
    if (sqlCode == 0)
      return -1;
    ResultSet rs = null;
    PreparedStatement stmt = null;
    try {
      while (true) {
        // do not look up sqlcode if it has already been mapped.
        int mappedCode = mapCode(sqlCode);
        if (mappedCode != -1)
          return mappedCode;
        if (stmt == null) {
          ai.switchDatabase(ai.getDatabase());
          stmt = ai.getConnection().prepareStatement(decode(""));
        }
        stmt.setInt(1, sqlCode);
        rs = stmt.executeQuery();
        if (rs.next()) {
          int resolved = rs.getInt(1);
          sqlCode = rs.getInt(2);
          char classCode = firstChar(rs.getString(3));
          // a 'D' row refers to another code, which is looked up in turn
          if (classCode == 'D' && sqlCode != 0)
            continue;
          return resolved;
        }
        return -1;
      }
    } finally {
      if (rs != null) {
        rs.close();
      }
      if (stmt != null) {
        stmt.close();
      }
    }
  }

  /**
   * Map the driver specific sql code to a standard code. Returns the mapped
   * value or -1 if no mapping is defined.
   */
  public static final int mapCode(int sqlCode) {
//@formatter:off
    switch (sqlCode) {
    case 10: return 102;
    case 11: return 101;
    case 1:  return '+';
    case 5:  return '-';
    default: return -1;
    }
  //@formatter:on
  }

  /**
   * Construct a new SQLException with the specified value as the message.
   * 
   * @param code
   *            code
   * @param sqlMsg
   *            message
   */
  public static final SQLException newSqlException(int code, String sqlMsg) {
    return new SQLException(sqlMsg, "", code);
  }

  /**
   * Returns the first character of the string.
   */
  public static final char firstChar(String value) {
    return (value == null || value.length() < 1) ? 0 : value.charAt(0);
  }
  private static String decode(String str) {
      char[] chars = str.toCharArray();
      int len = chars.length;
      int i = 0;
      while (i < len) {
          switch(i % 5) {
              case 0:
                  chars[i] = (char) (chars[i] ^ '@');
                  break;
              case 1:
                  chars[i] = (char) (chars[i] ^ 'L');
                  break;
              case 2:
                  chars[i] = (char) (chars[i] ^ '\026');
                  break;
              case 3:
                  chars[i] = (char) (chars[i] ^ '5');
                  break;
              default:
                  chars[i] = (char) (chars[i] ^ '\006');
                  break;
          }
          i++;
      }
      return new String(chars);
  }
}

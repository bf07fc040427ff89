/*
 * Collects the columns to read for each database object in a shared static map of SelectStm
 * entries, then serves values by row from that entry until close removes it. Entries are keyed by
 * database and object name, so addColumn must run for an object before getValue can return
 * anything but null.
 */
package com.alvino.datamasking;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.sql.SQLException;
import java.util.HashMap;

public class DBOReaderUtils {

  static HashMap dboMap = new HashMap();

  /**
   * E.g. database "sales" and name "orders" give the key "sales:orders".
   */
  private static String dboKey(DatabaseObject dbo) {
    return dbo.getDatabase() + ":" + dbo.getName();
  }

  /**
   * The first column for an object creates its entry; later names are added without a duplicate
   * check.
   */
  public static void addColumn(DatabaseObject dbo, String column) {
    String key = dboKey(dbo);
    SelectStm ss = (SelectStm) dboMap.get(key);
    if (ss == null) {
      ss = new SelectStm();
      ss.dbo = dbo;
      ss.cols.add(column);
      dboMap.put(key, ss);
    }
    else {
      ss.cols.add(column);
    }
  }

  public static void close(DatabaseObject dbo) throws SQLException {
    String key = dboKey(dbo);
    SelectStm ss = (SelectStm) dboMap.get(key);
    if (ss == null)
      return;
    if (ss.rs != null) {
      ss.rs.close();
    }
    dboMap.remove(key);
  }

  /**
   * Returns null when no columns were registered for the object; otherwise readRow(row) is called
   * before the column is looked up in columnData.
   */
  public static Object getValue(DatabaseObject dbo, String column, int row) throws
      SQLException {
    String key = dboKey(dbo);
    SelectStm ss = (SelectStm) dboMap.get(key);
    if (ss == null)
      return null;
    ss.readRow(row);
    return ss.columnData.get(column);
  }

}

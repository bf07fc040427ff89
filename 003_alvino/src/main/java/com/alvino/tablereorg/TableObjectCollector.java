/*
 * Reads a database's triggers, columns and indexes through a DatabaseAccessor once, at
 * construction, and keeps them in arrays for later lookups. A per-database session flag,
 * matchOwner, is read first because it shapes both the index SQL built during loading and how
 * triggers are matched to tables. The lookup methods only filter the cached arrays and never query
 * again, so later schema changes are not seen. The static initializer fills the string table and
 * property keys at class load, before any constructor runs.
 */
package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.informix.InformixObjectFactory;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class TableObjectCollector {
  private DatabaseAccessor accessor;
  private DatabaseObject[] triggers;
  private ReorgColumn[] columns;
  private DatabaseObject[] indexes;
  private DatabaseObject[] constraints;
  /**
   * When true, triggers must match the table's owner as well as its name, and index SQL is built
   * without the extra type word.
   */
  boolean matchOwner;
  protected static final Object nameKey;
  protected static final Object ownerKey;
  private static final Object sqlKey;
  private static final Object idKey;
  private static String[] strings;

  /**
   * The session property key is the database name joined to a fixed suffix. All loading happens
   * here, so any SQLException escapes the constructor and no collector is returned.
   */
  public TableObjectCollector(DatabaseAccessor srcAcc) throws Exception {
    this.accessor = srcAcc;
    String key = this.accessor.getDatabase() +
        strings[8];
    boolean b = this.accessor.getSession().getBooleanProperty(key);
    this.matchOwner = b;
    loadAll();
  }

  /**
   * matchOwner is already set when this runs, which loadIndexes depends on; loadSequences does
   * nothing.
   */
  private void loadAll() throws Exception {
    loadTriggers();
    loadColumns();
    loadSequences();
    loadIndexes();
  }

  /**
   * Result columns are read by position: index name, owner, type, table name, table owner, index
   * id, system flag.
   */
  private void loadIndexes() throws SQLException {
    String qry = strings[6];
    ResultSet rs = this.accessor.executeResults(qry);
    ArrayList<DatabaseObject> indexes = new ArrayList();
    while (rs.next()) {
      String name = ServerStudioUtils.rtrim(rs.getString(1));
      String owner = ServerStudioUtils.rtrim(rs.getString(2));
      String type = ServerStudioUtils.rtrim(rs.getString(3)).toUpperCase();
      String tableName = ServerStudioUtils.rtrim(rs.getString(4));
      String tableOwner = ServerStudioUtils.rtrim(rs.getString(5));
      int indexId = rs.getInt(6);
      int systemIndex = rs.getInt(7);
      DatabaseObject dbObj = InformixObjectFactory.createObject(12, this.accessor, owner, name, systemIndex, new Object[]{type});
      // The id is boxed so that getIndexSqlFor can find it with contains, which compares with
      // equals.
      dbObj.putProperty(idKey, new Integer(indexId));
      // The statement names the index as name plus separator plus owner, then the table in the
      // same form.
      StringBuffer sb = new StringBuffer(80);
      sb.append(strings[3]);
      if (!this.matchOwner) {
        String t = type;
        if (t.startsWith("")) {
          t = strings[5];
        } else {
          t = strings[2];
        }
        sb.append(t);
      }
      sb.append(strings[0]).append("").append(name).append(strings[1]).append(owner);
      sb.append(strings[4]).append("").append(tableName).append(strings[1]).append(tableOwner);
      dbObj.putProperty(sqlKey, sb.toString());
      indexes.add(dbObj);
    }
    if (rs != null) {
      rs.close();
    }
    this.indexes = indexes.toArray(new DatabaseObject[indexes.size()]);
  }

  private void loadSequences() throws SQLException {
  }

  /**
   * Column 4 of each row is not read; ReorgColumn gets id, name, owner and the type from column 5.
   */
  private void loadColumns() throws SQLException {
    ArrayList<ReorgColumn> allCols = new ArrayList();
    String qry = strings[7];
    ResultSet rs = this.accessor.executeResults(qry);
    while (rs.next()) {
      int colId = rs.getInt(1);
      // Rows whose column id is 0 are skipped and never appear in getColumnsOfType results.
      if (colId == 0) {
        continue;
      }
      String owner = ServerStudioUtils.rtrim(rs.getString(2));
      String colName = ServerStudioUtils.rtrim(rs.getString(3));
      int colType = rs.getInt(5);

      allCols.add(new ReorgColumn(colId, colName, owner, colType));
    }
    rs.close();
    this.columns = allCols.toArray(new ReorgColumn[allCols.size()]);
  }

  private void loadTriggers()
      throws SQLException {
    this.triggers = this.accessor.getTriggers();
  }

  /**
   * Returns null only if columns were never loaded, otherwise a possibly empty list in query
   * order; for cached types [1, 5, 1] and colType 1 it returns the first and third columns.
   */
  public ArrayList getColumnsOfType(int colType) {
    if (this.columns != null) {
      ArrayList<ReorgColumn> colsFound = new ArrayList();
      for (int i = 0; i < this.columns.length; i++) {
        int type = this.columns[i].getType();
        if (type == colType) {
          colsFound.add(this.columns[i]);
        }
      }
      return colsFound;
    }
    return null;
  }

  /**
   * A trigger matches when its name property equals the table's name and, if matchOwner is set,
   * its owner property also equals the table's owner. Returns null if triggers were not loaded.
   */
  public DatabaseObject[] getTriggersFor(DatabaseObject forTable) {
    boolean b;
    if (this.triggers != null) {
      ArrayList<DatabaseObject> tables = new ArrayList();
      String tableName = null;
      String tableOwner = null;
      for (int i = 0; i < this.triggers.length; i++) {
        tableName = (String) this.triggers[i].getProperty(nameKey);
        boolean equals = forTable.getName().equals(tableName);
        // Each break leaves the loop after one pass, so this acts as an if.
        while (equals) {
          b = this.matchOwner;
          if (b) {
            tableOwner = (String) this.triggers[i].getProperty(ownerKey);
            if (forTable.getOwner().equals(tableOwner)) {
              tables.add(this.triggers[i]);
              break;
            }
            break;
          }

          tables.add(this.triggers[i]);
          break;
        }
      }

      return tables.toArray(new DatabaseObject[tables.size()]);
    }
    return null;
  }

  /**
   * Collects the stored SQL of every cached index whose id is in indexOfCols, in cached order. The
   * list must hold Integer values for any match, and an empty list yields an empty result.
   */
  public ArrayList getIndexSqlFor(ArrayList indexOfCols) {
    boolean contains;
    if (this.indexes != null) {
      ArrayList sql = new ArrayList();
      for (int i = 0; i < this.indexes.length; i++) {
        contains = indexOfCols.contains(this.indexes[i].getProperty(idKey));
        while (contains) {
          sql.add(this.indexes[i].getProperty(sqlKey));
          break;
        }
      }
      return sql;
    }
    return null;
  }

  // First decoding step for string constants: single-character input gets its only char flipped
  private static char[] toXorChars(String input) {
    char[] _s = input.toCharArray();

    boolean running = _s.length == 1;
    if (running) {
      _s[0] = ((char) (_s[0] ^ 0x72));
    }
    return _s;
  }

  // Second decoding step: XOR every char with a five-byte rotating key
  private static String toDecodedString(char[] encoded) {
    // The array passed in is changed in place rather than copied.
    int i = 0;
    char[] cs = encoded;

    for (int e = cs.length; i < e; i++) {
      switch (i % 5) {
        case 0:
          cs[i] = ((char) (cs[i] ^ 0x16));
          break;
        case 1:
          cs[i] = ((char) (cs[i] ^ 0x7D));
          break;
        case 2:
          cs[i] = ((char) (cs[i] ^ 0x32));
          break;
        case 3:
          cs[i] = ((char) (cs[i] ^ 0x5));
          break;
        default:
          cs[i] = ((char) (cs[i] ^ 0x72));
      }

    }

    // Interning makes the returned string the shared canonical instance for its text.
    return new String(cs).intern();
  }

  static {
    // Other methods read this table by fixed positions 0 to 8, so the order of entries must be
    // kept.
    strings = new String[]{toDecodedString(toXorChars("")), toDecodedString(toXorChars("")), toDecodedString(toXorChars("")), toDecodedString(toXorChars("")), toDecodedString(toXorChars("")), toDecodedString(toXorChars("")), toDecodedString(toXorChars("")), toDecodedString(toXorChars("")), toDecodedString(toXorChars(""))};

    // These keys must match the ones used when the objects' properties are stored; nameKey and
    // ownerKey are also visible to subclasses.
    nameKey = toDecodedString(toXorChars(""));

    ownerKey = toDecodedString(toXorChars(""));

    sqlKey = toDecodedString(toXorChars(""));

    idKey = toDecodedString(toXorChars(""));
  }
}

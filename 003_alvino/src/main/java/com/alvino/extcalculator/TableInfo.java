/*
 * Carries one table's sizing figures, both values read from the catalog and values filled in by
 * the calculation, plus the DatabaseObject it came from. A caller sets partnum through setValue
 * and indexes the object by it with register, or by each recorded level with registerLevels, so
 * counts read later can be matched back to their table.
 */
package com.alvino.extcalculator;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TableInfo {

  public static final int MAX_PCT = 90;
  public static final int DEFAULT_PCT_USED = 90;
  public static final int DEFAULT_PCT_FREE = 10;

  String schemaName;
  String tableName;
  long tableId;
  long partnum;
  long initialExtent;
  long nextExtent;
  long minExtent;
  long rowCount;
  long maxExtent;
  long extentCount = 0;
  long totalPages;
  long usedPages;
  long nextRows;
  long rowSize;
  long nrows;
  /**
   * Default targets of 10% free and 90% used sum to 100.
   */
  long pctFreeTarget = DEFAULT_PCT_FREE;
  long pctUsedTarget = DEFAULT_PCT_USED;
  long nfree;
  long blockCount;
  String type;
  long pctFree;
  long pctUsed;
  long maxRows;
  long lastId;
  IndexInfo[] indexes;

  // the values of the calculation
  String name;
  long id;
  long rows;
  long rowLength;
  long columnCount;
  long level;
  long extentSize;
  long sizeKb;
  long usedKb;
  long totalBytes;
  long rowsEstimate;
  long blockHint;
  long overhead;
  long dataSize;
  long dataBlocks;
  long pages;
  String detail;

  // the values read from the catalog
  String owner;
  long infoID;
  long baseInfoSize;
  long displayInfoSize;
  long indexLevels;
  long displayLevels;
  long minExtentSize;
  long maxExtentSize;
  long pageCount;
  DatabaseObject baseInfo;

  DatabaseObject tableObject;
  
  private List levels;

  public TableInfo() {
    levels = new LinkedList();
  }
  
  public int getRowCount() {
    // A row count stored as a property on the table object wins over the rowCount field; its text
    // must parse as an int or parseInt throws NumberFormatException.
    if(tableObject != null && tableObject.getProperty(rowCountKey) != null) {
      return Integer.parseInt(tableObject.getProperty(rowCountKey).toString());
    }else {
      // The long is narrowed to int, so counts beyond the int range wrap.
      return (int) rowCount;
    }
  }
  
  // the partition number the counts are matched by
  public void setValue(int value) {
    partnum = value;
  }

  public void register(Map map) {
    // Map.put replaces any earlier object registered under the same partition number.
    map.put(new Long(partnum), this);
  }

  public void addLevel(long l) {
    levels.add(new Long(l));
  }
  
  public List getLevels() {
    // Returns the live list, so changes by the caller show up in registerLevels.
    return levels;
  }
  
  public void registerLevels(Map map) {
    for(int i=0;i<getLevels().size();i++) {
      map.put(getLevels().get(i), this);
    }
  }
  
  private static String rowCountKey = decode("");

  // XOR-decodes an obfuscated string with a five-value key
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for(int i=0;i<chars.length;i++) {
      int key;
      switch(i % 5) {
        case 0:
          key = 19;
          break;
        case 1:
          key = 106;
          break;
        case 2:
          key = 91;
          break;
        case 3:
          key = 124;
          break;
        default:
          key = 28;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}

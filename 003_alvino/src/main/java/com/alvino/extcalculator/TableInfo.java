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

  DatabaseObject tableObject;
  
  private List levels;

  public TableInfo() {
    levels = new LinkedList();
  }
  
  public int getRowCount() {
    if(tableObject != null && tableObject.getProperty(rowCountKey) != null) {
      return Integer.parseInt(tableObject.getProperty(rowCountKey).toString());
    }else {
      return (int) rowCount;
    }
  }
  
  public void addLevel(long l) {
    levels.add(new Long(l));
  }
  
  public List getLevels() {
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

package com.alvino.extcalculator;

import java.util.Map;

/**
 * An index of a table: its columns and the values of the calculation.
 */
class IndexInfo {
  long[] columns = new long[16];
  String name;
  String description;
  long partnum;
  long rows;
  long pages;
  boolean skipped;

  // the partition number the counts are matched by
  void setValue(int value) {
    partnum = value;
  }

  void register(Map map) {
    map.put(new Long(partnum), this);
  }
}

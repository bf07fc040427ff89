package com.alvino.extcalculator;

/**
 * A column of a table: its type, declared size and position.
 */
class LevelInfo {
  int type;
  int typeCode;
  long size;
  long start;
  int precision;
  String name;
}

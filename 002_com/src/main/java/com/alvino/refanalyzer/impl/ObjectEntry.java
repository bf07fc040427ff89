/*
 * Mutable record linking a database object with its parsed statement, lookup key and table
 * metadata.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.sqlparse.ParseNode;

class ObjectEntry {
  DatabaseObject object;
  ParseNode statement;
  String key;
  TETableMetaData metaData;

  ObjectEntry() {}
}

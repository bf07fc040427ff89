/*
 * Exposes a database object together with a string key and label.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.db.DatabaseObject;

interface ReferenceSource {
  public DatabaseObject getObject();
  public String getKey();
  public String getLabel();
}

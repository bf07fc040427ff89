/*
 * Holds a list of cached values for a masking value, can shuffle them, and cycles the inherited
 * row index through that list so values repeat once it runs out.
 */
package com.alvino.datamasking;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

public abstract class AbstractCacheMaskingValue extends MaskingAbstractValue {
  ArrayList objectCache = null;

  protected DatabaseAccessor getSourceAccessor() throws MaskingValueException,
  SQLException {
    return getColumn().getTable().getAccessor();
  }

  protected ArrayList getObjectCache() {
    return objectCache;
  }
  protected void setObjectCache(ArrayList objectCache) {
    this.objectCache = objectCache;
  }
  /**
   * A negative hint becomes a capacity of 1000; initObjectCache or setObjectCache must run before
   * adding, shuffling or incrementing, since the list starts null.
   */
  protected void initObjectCache(int approxExpectRows) {
    if (approxExpectRows<0)
      approxExpectRows = 1000;
    objectCache = new ArrayList(approxExpectRows);
  }

  protected void addObjectToCache(Object obj) {
    getObjectCache().add(obj);
  }

  public void shuffleValues() {
    Collections.shuffle(getObjectCache());
  }

  /**
   * Wraps to zero at the end, e.g. with three values row goes 1, 2, 0; with an empty list it stays
   * 0.
   */
  protected void incrementRow() {
    row++;
    if (row >= getObjectCache().size())
      row = 0;
  }

}

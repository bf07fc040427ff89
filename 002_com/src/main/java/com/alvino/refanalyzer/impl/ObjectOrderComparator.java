/*
 * Orders database objects by type and then by ID, with null first; for example, type 2 sorts
 * before type 3 whatever their IDs.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.util.Comparator;

class ObjectOrderComparator
implements Comparator {
  public int compare(Object o1, Object o2) {
    if ((o1 == null) && (o2 == null)) {return 0;}
    if (o2 == null) {return 1;}
    if (o1 == null) {return -1;}
    int c = ((DatabaseObject)o1).getType() - ((DatabaseObject)o2).getType();
    if (c != 0) {return c;}
    c = ((DatabaseObject)o1).getID() - ((DatabaseObject)o2).getID();
    return c;
  }
}

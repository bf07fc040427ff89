/*
 * Lets Comparator-based sorts order ReferenceLinkBase objects by compareLinks, placing any null
 * before every link and treating two nulls as equal.
 */
package com.alvino.refanalyzer.impl;

import java.util.Comparator;

class LinkComparator
implements Comparator {
  private final ReferenceAnalyzerImpl analyzer;

  LinkComparator(ReferenceAnalyzerImpl analyzer) {
    this.analyzer = analyzer;
  }

  public int compare(Object o1, Object o2) {
    if ((o1 == null) && (o2 == null)) {return 0;}
    if (o2 == null) {return 1;}
    if (o1 == null) {return -1;}
    return ((ReferenceLinkBase)o1).compareLinks((ReferenceLinkBase)o2);
  }
}

/*
 * Orders any two objects by their hashCode values, compared as signed ints with Integer.compare.
 */
package com.alvino.refanalyzer.impl;

import java.util.Comparator;

class HashCodeComparator implements Comparator {

    HashCodeComparator()  {
    }

    public int compare(Object o1, Object o2)  {

        return Integer.compare(o1.hashCode(), o2.hashCode());
    }


}

package com.alvino.ifxstudio.util;

import java.util.Comparator;

/**
 * Orders the keys of a configuration section without regard to case, as the
 * section itself is searched.
 */
class KeyComparator implements Comparator {

    public int compare(Object first, Object second) {
        return ((String) first).compareToIgnoreCase((String) second);
    }
}

/*
 * Orders Preferences objects by ascending identifier.
 */
package com.alvino.hpl.model;

import java.util.Comparator;

class RecordComparator implements Comparator {
    private final Record owner;

    RecordComparator(Record newOwner) {
        owner = newOwner;
    }
    public int compare(Object o1, Object o2) {
        Preferences tc1 = (Preferences)o1;
        Preferences tc2 = (Preferences)o2;
        // For identifiers 10 and 4 this returns 6, a positive result, so the one with identifier 4
        // sorts first.
        return tc1.getIdentifier() - tc2.getIdentifier();
    }

}

package com.alvino.dbdiff;

import java.util.Comparator;

/**
 * Sorts the status column of the compared items by their kind of
 * difference, then by their status text.
 */
class StatusComparator implements Comparator {
    private final DatabaseDiffPanel owner;

    StatusComparator(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public int compare(Object o1, Object o2) {
        DiffRecord r1 = (DiffRecord) o1;
        DiffRecord r2 = (DiffRecord) o2;
        if (r1.getDiffKind() != r2.getDiffKind()) {
            return r1.getDiffKind() - r2.getDiffKind();
        }
        return owner.formatObject(r1).compareTo(owner.formatObject(r2));
    }
}

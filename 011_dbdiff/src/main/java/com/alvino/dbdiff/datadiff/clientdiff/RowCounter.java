/*
 * Mutable holder for a row count fixed at construction and a settable limit that starts at 1<<1,
 * which is 2.
 */
package com.alvino.dbdiff.datadiff.clientdiff;

class RowCounter {
    int count;
    int limit = 1<<1;
    RowCounter(int count) {
        this.count = count;
    }
    
    public int getCount() {
        return this.count;
    }

    public int getLimit() {
        return this.limit;
    }

    public void setLimit(int limit) {
        this.limit= limit;
    }
}

/*
 * Forwards row events to its DiffChange owner and ignores them when there is no owner. onIndex
 * only records the index that onReset and onValue later pass on.
 */
package com.alvino.sentinel.diff;

import com.alvino.sentinel.table.impl.RowListener;

class ValueAdapter implements RowListener {
    int value;
    private final DiffChange owner;

    ValueAdapter(DiffChange owner) {
        this.owner = owner;
    }

    public boolean isActive() {
        return (this.owner != null) && this.owner.active;
    }

    public void onReset() {
        if (this.owner == null)
            return;

        this.owner.updateRow(this.value);
    }

    public void onCount(int count) {
        if (this.owner == null)
            return;

        this.owner.updateRow(count);
    }

    /**
     * Must be called before onValue, since onValue uses the stored index.
     */
    public void onIndex(int index) {
        this.value = index;
    }

    public void onValue(Object data) {
        if (this.owner == null)
            return;

        this.owner.setValue((String) data, this.value);
    }
}

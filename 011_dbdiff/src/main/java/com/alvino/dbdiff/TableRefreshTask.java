/*
 * Runnable that tells the owner's main table its whole model changed, then clears the owner's
 * needsRefresh flag.
 */
package com.alvino.dbdiff;

import javax.swing.event.TableModelEvent;

class TableRefreshTask implements Runnable
{
    private final DatabaseDiffPanel owner;

    TableRefreshTask(DatabaseDiffPanel owner)
                    {
        this.owner = owner;
    }

    public void run() {
        // An event built only from the model marks every row as changed, so the whole table is
        // redrawn.
        owner.mainTable.tableChanged(new TableModelEvent(owner.mainTable.getModel()));
        owner.needsRefresh = false;
    }
}

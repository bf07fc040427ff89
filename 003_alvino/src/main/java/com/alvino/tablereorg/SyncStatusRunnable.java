/*
 * Calls the owner panel's applyAndRefresh with the stored refresh flag and item vector. It then
 * asks the panel's document, when one is set, to sync its status. All three values are fixed at
 * construction.
 */
package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.workspace.PanelDocument;

import java.util.Vector;

class SyncStatusRunnable implements Runnable {

    private final boolean refresh;
    private final Vector items;
    private final TableReorgPanel owner;

    SyncStatusRunnable(TableReorgPanel owner, boolean refresh, Vector items) {
        this.owner = owner;
        this.refresh = refresh;
        this.items = items;
    }

    @Override
    public void run() { 
        owner.applyAndRefresh(refresh, items);
        PanelDocument document = owner.document;
        // Under flag 0, a panel without a document stops after the refresh; otherwise syncStatus
        // is called with null.
        if (( ChoiceTable.flag == 0 ?   document==null : false))
            return;
        document.syncStatus(null);
    }
    
}

/*
 * A Runnable that hides the detail area of the ColumnPanel that owns the given ShowSortAction.
 */
package com.alvino.ifxstudio.tableeditor.ui;

class HideDetailRunnable implements Runnable {
    private final ShowSortAction panel;

    HideDetailRunnable(final ShowSortAction pnl) {
        panel = pnl;
    }

    public void run() {
        ColumnPanel.setDetailVisible(ShowSortAction.getOwner(panel), false);
    }

}

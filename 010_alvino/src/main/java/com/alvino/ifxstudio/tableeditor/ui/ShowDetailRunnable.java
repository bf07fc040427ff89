/*
 * A Runnable that shows the detail area of the ColumnPanel that owns the given ShowIndexAction.
 */
package com.alvino.ifxstudio.tableeditor.ui;

class ShowDetailRunnable implements Runnable {
    private final ShowIndexAction panel;

    ShowDetailRunnable(final ShowIndexAction pnl) {
        this.panel = pnl;
    }

    public void run() {
        ColumnPanel.setDetailVisible(ShowIndexAction.getOwner(panel), true);
    }

}

/*
 * A Runnable that hides the panel of the ColumnPanel that owns the given ShowFilterAction.
 */
package com.alvino.ifxstudio.tableeditor.ui;

class HidePanelRunnable implements Runnable {
    private final ShowFilterAction panel;

    HidePanelRunnable(final ShowFilterAction pnl) {
        panel = pnl;
    }

    public void run() {
        ColumnPanel.setPanelVisible(ShowFilterAction.getOwner(panel), false);
    }

}

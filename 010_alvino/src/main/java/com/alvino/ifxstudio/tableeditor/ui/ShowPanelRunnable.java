/*
 * A Runnable that makes visible the panel of the ColumnPanel that owns the given ShowEditorAction.
 */
package com.alvino.ifxstudio.tableeditor.ui;

class ShowPanelRunnable implements Runnable {
    private final ShowEditorAction panel;

    ShowPanelRunnable(ShowEditorAction pnl) {
        panel = pnl;
    }

    public void run() {
        ColumnPanel.setPanelVisible(ShowEditorAction.getOwner(panel), true);
    }

}

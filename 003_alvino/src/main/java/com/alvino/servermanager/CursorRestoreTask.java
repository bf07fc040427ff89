/*
 * Runnable that refreshes an IndexKey through its static refresh method and then puts a saved
 * cursor back on the panel; the finally block restores the cursor even when refresh throws.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.workspace.PanelDocument;

import java.awt.Cursor;

class CursorRestoreTask implements Runnable {
    private final PanelDocument panel;
    private final Cursor cursor;
    private final IndexKey owner;

    CursorRestoreTask(IndexKey owner, PanelDocument panel, Cursor cursor) {
        this.owner = owner;
        this.panel = panel;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        try {
            IndexKey.refresh(owner);
        } finally {
            panel.setCursor(cursor);
        }
    }
}

/*
 * Listens to a query manager but acts only after a batch runs. The editor panel first handles the
 * finished batch and then refreshes its results; every other callback is empty.
 */
package com.alvino.qbuild.gui;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerListener;

import javax.swing.JMenu;

class QueryBatchListener implements QueryManagerListener {
    private final EditorPanel owner;

    QueryBatchListener(EditorPanel editorPanel) {
        this.owner = editorPanel;
    }

    public void afterExecuteBatch(QueryManager queryManager, String sql) {
        // This runs before refreshResults, so the refresh sees the panel's state after the batch
        // has been processed; the SQL text is not used.
        EditorPanel.handleBatchExecuted(this.owner, queryManager);
        this.owner.refreshResults();
    }

    /**
     * The remaining callbacks are required by QueryManagerListener and deliberately do nothing.
     */
    public void connectionChanged(DatabaseAccessor dbAccessor) {
    }

    public void initialize(QueryManager queryManager) {
    }

    public void release(QueryManager queryManager) {
    }

    public void beforeExecuteBatch(QueryManager queryManager, String sql) {
    }

    public void afterExecuteStatement(QueryManager queryManager, String sql) {
    }

    public void beforeExecuteStatement(QueryManager queryManager, String sql) {
    }

    public void textChanged(QueryManager queryManager) {
    }

    public void editorPopup(QueryManager queryManager) {
    }

    public void topLevelMenuBuilt(QueryManager queryManager, JMenu menu) {
    }

    public void topLevelMenuShown(QueryManager queryManager, JMenu menu) {
    }
}

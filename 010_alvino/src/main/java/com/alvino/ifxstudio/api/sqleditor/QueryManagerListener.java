package com.alvino.ifxstudio.api.sqleditor;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.util.EventListener;

import javax.swing.JMenu;

/**
 * QueryManagerListener interface that documents the various listener
 * methods that are called by the QueryManager.
 */

public interface QueryManagerListener extends EventListener {

    /**
     * Method that is called by the QueryManager during the initialization phase.
     */
    void initialize (QueryManager qm);

    /**
     * Listener method that is called immediately before a query or statement is
     * submitted to the server.
     */
    void beforeExecuteStatement(QueryManager qm, String cmd);

    /**
     * Listener method that is called immediately after a query or statement is
     * executed.
     */
    void afterExecuteStatement(QueryManager qm, String cmd);

    /**
     * Listener method that is called immediately before a query batch is
     * submitted to the server.
     */
    void beforeExecuteBatch(QueryManager qm, String cmd);

    /**
     * Listener method that is called immediately after a query batch is
     * executed.
     */
    void afterExecuteBatch(QueryManager qm, String cmd);

    /**
     * Listener method that is called for the editor popup menu.
     */
    void editorPopup(QueryManager qm);

    /**
     * Listener method that indicates that the document text may have been modified.
     * @param qm the QueryManager whose text may have changed.
     */
    void textChanged(QueryManager qm);

    /**
     * Listener method that is called after the top level menu is built.
     */
    void topLevelMenuBuilt(QueryManager qm, JMenu menu);

    /**
     * Listener method that is called whenever the top level menu is
     * being displayed.
     */
    void topLevelMenuShown(QueryManager qm, JMenu menu);

    /**
     * Releases any instance data that may interfere with garbage collection.
     */
    void release(QueryManager qm);

    /**
     * Listener method that is called whenever the connection for a
     * QueryManager is changed.
     *
     */

    void connectionChanged(DatabaseAccessor da);
}

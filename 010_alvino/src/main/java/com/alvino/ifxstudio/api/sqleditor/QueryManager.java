package com.alvino.ifxstudio.api.sqleditor;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.StudioDocument;

import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

/**
 * QueryManager defines an API for the IFX Studio SQL execution window (also called the QueryManager).
 */
public interface QueryManager extends StudioDocument {

    /**
     * Get the current DatabaseAccessor for the QueryManager. The accessor contains the database connection
     * associated with this query manager.
     */
    DatabaseAccessor getAccessor();

    /**
     * Get the TextEditor that is used to contain the SQL statements.
     */
    TextEditor getEditor();

    /**
     * Returns the JTabbedPane that contains the results from statements executed so far within the
     * batch.
     */
    JTabbedPane getResultTabs();

    /**
     * Get a JTextComponent that may be used to display text information associated with the overall
     * batch or execution results.
     * @return the JTextComponent associated with the QueryManager output.
     */
    JTextComponent getOutputComponent();

    /**
     * Add a listener to monitor events for the QueryManager.
     */
    void addQueryListener(QueryManagerListener qml);

    /**
     * Remove a listener that is monitoring query events for the QueryManager.
     */
    void removeQueryListener(QueryManagerListener qml);

    /**
     * Set the name of the document for the query manager.
     */
    void setDocumentName(String name);

    /**
     * Indicates that a result output window should be keep or released.
     * @param index the result tab index to keep
     * @param on indicator as to whether the tab should be kept or not
     * @return true if the tab was kept, false if it was not
     */
    boolean keepResultOutput(int index, boolean on);

    /**
     * Indicates that an existing result output window should be removed.
     * @param index the result tab index to remove
     * @return true if the tab was removed, false if it was kept or otherwise did not exist
     */
    boolean removeResultOutput(int index);

    /**
     * Indicates whether a given result output tab is being kept.
     * @param index the result tab index
     * @return true if the tab is being kept. false otherwise
     */
    boolean isTabKept(int index);

    /**
     * Get the QueryManagerResultSet at the specified index.
     * @param index Index of the QueryManagerResultSet to retrieve i.e. 0 for the first result set.
     */
    QueryManagerResultSet getQueryManagerResultSetAt(int index);

    /**
     * Get a QueryManagerResultSet array containing the current results. This may be null.
     * @return a QueryManagerResultSet array. Each element in the array represents a unique result
     * set for the active query window. This may be null.
     */
    QueryManagerResultSet[] getResultSets();
}

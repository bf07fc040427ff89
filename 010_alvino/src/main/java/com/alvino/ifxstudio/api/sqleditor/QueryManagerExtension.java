package com.alvino.ifxstudio.api.sqleditor;

import com.alvino.ifxstudio.api.text.TextEditor;

/**
 * QueryManagerExtension interface. Defines the required extension mechanisms
 * for IFX Studio QueryManager statement processing.
 */

public interface QueryManagerExtension
{
    /**
     * Initialize the extension for the given QueryManager and its editor.
     *
     * @param qm the QueryManager associated with the current window.
     * @param editor the QueryManager text editor component.
     */
    void initialize (QueryManager qm, TextEditor editor);

    /**
     * Process a batch of one or more SQL statements contained within the editor
     * buffer.
     * @param evt the current BatchEvent. A batch may contain one or more SQL statements
     * depending on the content of the editor buffer.
     */
    void processBatchEvent (BatchEvent evt) throws QueryManagerException;

    /**
     * Processes a single SQL statement. The event object contains the SQL
     * statement.
     * @param evt the current StatementEvent
     */
    void processStatementEvent (StatementEvent evt) throws QueryManagerException;
}

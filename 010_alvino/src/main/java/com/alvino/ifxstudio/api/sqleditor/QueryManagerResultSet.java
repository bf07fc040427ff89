package com.alvino.ifxstudio.api.sqleditor;

import com.alvino.data.DataRelations;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

/**
 * The QueryManagerResultSet interface defines the methods that will be
 * implemented by each result set going into the QueryManager's result
 * window.
 */

public interface QueryManagerResultSet {

    /**
     * Returns the top JComponent in the result component.
     */
    JComponent getJComponent ();

    /**
     * Gets the TableModel for the result if it was generated from
     * a SELECT statement or other operation that returned rows of
     * data. If no data was included in the operation this will return
     * null.
     * @return the TableModel containing the row data for the operation
     * or null.
     */
    TableModel getTableModel ();

    /** Gets the JPopupMenu for the result panel. */
    JPopupMenu getPopupMenu ();

    /**
     * Gets the SQL statement that resulted in this output.
     */
    String getSQLStatement ();

    /**
     * Gets the DatabaseAccessor for the connection that was used
     * to execute this statement.
     */
    DatabaseAccessor getDatabaseAccessor ();

    /**
     * Gets the date and time the execution started.
     * @return date and time the statement was executed.
     */
    Date getDateAndTimeOfExecution ();

    /**
     * Get the QueryManager associated with this ResultSet.
     * @return the QueryManager that initiated the execution operation.
     */
    QueryManager getQueryManager ();

    /**
     * Gets the DataRelations object for the result panel.
     */
    DataRelations getDataRelations ();

    /**
     * Provide relationships that exist for this result set.
     */
    void provideRelationData () ;

    /** Discards all relationship information for the current
     * object.
     */
    void discardRelationData () ;

}

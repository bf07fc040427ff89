/*
 * Base for a message log view that turns SQL execution events into QueryExecutionLogRecord entries
 * and appends them to a QueryManagerLogModel. setModel must run before any logging call, because
 * every log path ends in addLogRecord, which forwards to the model. The create methods build
 * plain, connection, failed-connection or error records. The logging methods fill in run time,
 * panel name, rows affected, start time or SQL and then add the record. Subclasses supply the
 * display actions and the connection, database-change, SQL and result hooks.
 */
package com.alvino.sentinel.cmdline.sqlexec;

import com.alvino.global.sqlexec.ConnectionQueryExecutionLogRecord;
import com.alvino.global.sqlexec.FailedConnectionLogRecord;
import com.alvino.global.sqlexec.QueryExecutionException;
import com.alvino.global.sqlexec.QueryExecutionLogRecord;
import com.alvino.global.sqlexec.QueryManagerLogModel;
import com.alvino.global.sqlexec.QueryManagerMessageLogListener;
import com.alvino.sentinel.Request;
import com.alvino.sentinel.dbaccess.DbConnection3;

import java.text.DateFormat;
import java.util.Date;

public abstract class QueryMessageBuffer implements QueryManagerMessageLogListener, Cloneable {
    protected QueryManagerLogModel model;
    protected boolean highlighLastBatch;
    /**
     * Short date-and-time format in the default locale, available to subclasses for rendering
     * record times.
     */
    protected final java.text.DateFormat m_dateFormater = java.text.DateFormat
            .getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT);
    protected boolean batchOperation = false;
    public static int count;

    public abstract void selectAll();

    public abstract void copy();

    public abstract void clear();



    public QueryManagerLogModel getModel() {
        return model;
    }

    /**
     * Registers this buffer as a listener on the new model. A previous model is not unregistered
     * here, and a null model throws NullPointerException at the listener call.
     */
    public void setModel(QueryManagerLogModel model) {
        this.model = model;
        this.model.addActionListener(this);
    }

    public boolean isHighlighLastBatch() {
        return highlighLastBatch;
    }

    public void setHighlighLastBatch(boolean highlighLastBatch) {
        this.highlighLastBatch = highlighLastBatch;
    }

    protected boolean isBatchOperation() {
        return batchOperation;
    }

    protected void setBatchOperation(boolean batchOperation) {
        this.batchOperation = batchOperation;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same model and date formatter.
     */
    public Object clone() throws CloneNotSupportedException {
    	return (QueryMessageBuffer) super.clone();
    }

    protected void logMessage(String message) {
        addLogRecord(createLogRecord(message));
    }

    protected void addLogRecord(QueryExecutionLogRecord record) {
        model.addLogRecord(record);
    }

    public void logMessage(String message, long runTime, String splitPanelName, String rowsAffected) {
        QueryExecutionLogRecord record = createLogRecord(message);
        record.setRunTime(runTime);
        record.setResultPanelName(splitPanelName);
        record.setNumberOfRowsAffected(rowsAffected);
        addLogRecord(record);
    }

    /**
     * Wraps the text in a plain Exception so that createLogRecord(Exception) builds an error
     * record, then stores the line and column on that error. The arguments come column first, then
     * line.
     */
    public void logErrorMessage(String message, int column, int line) {
        QueryExecutionLogRecord record = createLogRecord(new Exception(message));
        record.getError().setLine(line);
        record.getError().setColumn(column);
        addLogRecord(record);
    }


    protected QueryExecutionLogRecord createLogRecord(String message) {
        QueryExecutionLogRecord record = new QueryExecutionLogRecord();
        record.setMessage(message);
        return record;
    }

    protected QueryExecutionLogRecord createConnectionLogRecord(String message) {
        QueryExecutionLogRecord queryExecutionLogRecord = new ConnectionQueryExecutionLogRecord();
        queryExecutionLogRecord.setMessage(message);
        return queryExecutionLogRecord;
    }

    /**
     * The record carries the wrapped error and a start time of now, but unlike
     * createLogRecord(Exception) it sets no message.
     */
    protected QueryExecutionLogRecord createFailedConnectionLogRecord(Exception e) {
        QueryExecutionLogRecord record = new FailedConnectionLogRecord();
        QueryExecutionException exception = new QueryExecutionException(e);
        record.setError(exception);
        record.setExecutionStartTime(new Date());
        return record;
    }

    /**
     * The message comes from e.getMessage(), so it is null when the exception has none.
     */
    protected QueryExecutionLogRecord createLogRecord(Exception e) {
        QueryExecutionLogRecord record = new QueryExecutionLogRecord();
        QueryExecutionException exception = new QueryExecutionException(e);
        record.setError(exception);
        record.setMessage(e.getMessage());
        return record;
    }

    /**
     * Stamps the start time with the current clock and attaches the SQL text before adding the
     * record.
     */
    public void logTimedMessage(String message, String sql) {
        QueryExecutionLogRecord record = createLogRecord(message);
        record.setExecutionStartTime(new Date(System.currentTimeMillis()));
        record.setSql(sql);
        addLogRecord(record);
    }

    public abstract void logConnectionError(Request request, Exception e);

    public abstract void logConnection(Request request);

    public abstract void logDatabaseChange(String name);

    public abstract void logSQL(String SQL, DbConnection3 connection);

    public abstract void logSQLResults(int r, String text, long totalTime);
}

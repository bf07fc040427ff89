package com.alvino.ifxstudio.api.sqleditor;

import com.alvino.ifxstudio.api.db.ParsedStatement;

/**
 * QueryManagerEvent for current batch.
 */

public class BatchEvent extends QueryManagerEvent
{
    /** slot id constant for pre-batch slot. */
    public static final int BEFORE_EXECUTION = 10;

    /** slot id constant for error slot. */
    public static final int ERROR = 11;

    /** slot id constant for post-batch slot. */
    public static final int AFTER_EXECUTION = 12;

    /** current batch.. */
    private ParsedStatement[] batch;

    /**
     * Create a new BatchEvent for the specified QueryManager and ParsedStatement
     * array. The batch object holds the statements to be executed.
     * @param qm the QueryManager to associate with this event.
     * @param batch the parsed SQL command batch
     */
    public BatchEvent (QueryManager qm, ParsedStatement[] batch)
    {
        super (qm);
        this.batch = batch;
    }

    /**
     * Get the statement batch associated with this event.
     * @return the ParsedStatement array containing the parsed statements of
     * the batch.
     */
    public ParsedStatement[] getBatch ()
    {
        return this.batch;
    }
}

package com.alvino.ifxstudio.api.sqleditor;

import com.alvino.ifxstudio.api.db.ParsedStatement;

/**
 * Wraps a SQL statement so that listeners can manage the
 * statement execution and post SQL results.
 */

public class StatementEvent extends QueryManagerEvent
{
    /** slot id constant for pre-execution slot. */
    public static final int BEFORE_EXECUTION = 1;

    /** slot id constant for error slot. */
    public static final int ERROR = 2;

    /** slot id constant for post-execution slot. */
    public static final int AFTER_EXECUTION = 3;

    /** slot id constant for post-result retrieval slot. */
    public static final int AFTER_RETRIEVAL = 4;

    /** instance data */

    private ParsedStatement statement;
    long executionTime;
    int numberOfRowsAffected;

    public StatementEvent (QueryManager qm, ParsedStatement stmt)
    {
        super (qm);
        this.statement = stmt;
    }

    public ParsedStatement getStatement ()
    {
        return this.statement;
    }

    public String getText ()
    {
        return this.statement.getText();
    }

    public long getExecutionTime ()
    {
        return this.executionTime;
    }

    public void setExecutionTime (long te)
    {
        this.executionTime = te;
    }

    public int getNumberOfRowsAffected ()
    {
        return this.numberOfRowsAffected;
    }

    public void setNumberOfRowsAffected (int rc)
    {
        this.numberOfRowsAffected = rc;
    }
}

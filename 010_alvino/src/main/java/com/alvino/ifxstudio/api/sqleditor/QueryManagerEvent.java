package com.alvino.ifxstudio.api.sqleditor;

/**
 * QueryManagerEvent holds common information for query manager events.
 */

public abstract class QueryManagerEvent
{
    protected QueryManager qm;
    protected int type;

    /**
     * Create a new QueryManagerEvent for the specified QueryManager.
     * @param qm the QueryManager to associate with the event.
     */
    protected QueryManagerEvent (QueryManager qm)
    {
        this.qm = qm;
    }

    /**
     * Sets the event type.
     * @param type one of the StatementEvent or BatchEvent type constants
     */
    public void setType (int type)
    {
        this.type = type;
    }

    /** Get the event type identifier. */
    public int getType ()
    {
        return this.type;
    }

    /** Get the QueryManager associated with this event. */

    public QueryManager getQueryManager ()
    {
        return this.qm;
    }
}

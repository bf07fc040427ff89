/*
 * Checked exception declared by the QueryManagerExtension processing methods, wrapping a causing
 * exception.
 */
package com.alvino.ifxstudio.api.sqleditor;

/**
 * Represents errors encountered during QueryManager extension processing.
 */

public class QueryManagerException extends Exception
{
    Exception parent;

    public QueryManagerException (Exception parent, String msg)
    {
        // Only the message reaches Throwable, so getCause() returns null and the wrapped exception
        // comes from getParent().
        super (msg);
        this.parent = parent;
    }

    public Exception getParent ()
    {
        return this.parent;
    }
}

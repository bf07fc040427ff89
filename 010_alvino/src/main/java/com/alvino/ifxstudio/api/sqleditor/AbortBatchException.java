/*
 * Subclass of QueryManagerException that stores a causing exception and message, distinct only by
 * type.
 */
package com.alvino.ifxstudio.api.sqleditor;

/**
 * Abort batch processing.
 */

public class AbortBatchException extends QueryManagerException
{
    public AbortBatchException (Exception parent, String msg)
    {
        super (parent, msg);
    }
}

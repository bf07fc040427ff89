/*
 * QueryManagerException subclass that differs only by type, so a catch block can tell it apart.
 */
package com.alvino.ifxstudio.api.sqleditor;

/**
 * Abort individual statement processing.
 */

public class AbortStatementException extends QueryManagerException
{
    public AbortStatementException (Exception parent, String msg)
    {
        super (parent, msg);
    }
}

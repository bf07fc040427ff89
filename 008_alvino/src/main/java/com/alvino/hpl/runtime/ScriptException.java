package com.alvino.hpl.runtime;

/**
 *  A checked exception that wraps a variety of other exception
 *  types into a common base class. The nested exception is kept
 *  here and returned by <code>getCause()</code>.
 */

public class ScriptException extends Exception
{
    /**
     *  The nested <code>getCause</code> exception.
     */

    private Throwable cause;

    /**
     *  Construct a null exception.
     */

    public ScriptException()
    {
        super();
    }

    /**
     *  Construct a simple string-based exception.
     *
     *  @param message  the detail message.
     */

    public ScriptException(String message)
    {
        super(message);
    }

    /**
     *  Re-cast an existing exception.
     *
     *  @param cause the exception to re-cast.
     */

    public ScriptException(Throwable cause)
    {
        this.cause = cause;
    }

    /**
     *  Construct a string-based exception from a nested exception.
     *
     *  @param message  the detail message.
     *  @param cause    the nested exception.
     */

    public ScriptException(String message, Throwable cause)
    {
        super(message);
        this.cause = cause;
    }

    /**
     *  Return the nested <code>getCause</code> for the exception.
     *
     *  @return   the nested <code>getCause</code> exception.
     */

    public Throwable getCause()
    {
        return cause;
    }
}

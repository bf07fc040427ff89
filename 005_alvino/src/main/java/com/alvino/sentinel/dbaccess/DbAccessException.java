/*
 * Checked database-access exception with an optional numeric error code, left 0 by the
 * one-argument constructor. It can also hold an inner DbAccessException, kept in its own field and
 * returned by getInnerException.
 */
package com.alvino.sentinel.dbaccess;

public class DbAccessException extends Exception {
    int errorCode;
    DbAccessException cause;

    public DbAccessException(String name) {
        super(name);
    }
    public DbAccessException(int errorCode, String name) {
        super(name);
        this.errorCode = errorCode;
    }

    public DbAccessException(int errorCode, String name, DbAccessException cause) {
        super(name);
        this.errorCode = errorCode;
        this.cause = cause;
    }

    public DbAccessException getInnerException() {
        return cause;
    }
}

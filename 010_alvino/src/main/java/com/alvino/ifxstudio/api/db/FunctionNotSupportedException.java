package com.alvino.ifxstudio.api.db;

/**
 * Exception thrown when an optional function is not supported.<br>
 * This exception is used by the DatabaseSession to indicate that a given
 * function is not supported, for example if you try to convert an object such as
 * a SQLData to a string.
 */
public class FunctionNotSupportedException extends Exception {
    public FunctionNotSupportedException() {
        super();
    }

    public FunctionNotSupportedException(String reason) {
        super(reason);
    }
}

/*
 * Exception that keeps its own cause and message fields, apart from those Throwable manages, so
 * getCause and getMessage do not return them. toString shows the wrapped cause's text instead of
 * this exception's.
 */
package com.alvino.sentinel;

public class WrappedException extends Exception {

    Throwable cause;

    String message;

    public WrappedException(Throwable cause, String message) {
        this.cause = cause;
        this.message = message;
    }

    public Throwable getWrappedCause() {
        return cause;
    }

    public void setWrappedCause(Throwable value) {
        cause = value;
    }

    public String getDetailMessage() {
        return message;
    }

    public void setDetailMessage(String value) {
        message = value;
    }

    @Override
    public String toString() {
        return getWrappedCause().toString();
    }
}

/*
 * Checked exception carrying an ErrorDetails value, stored once by its package-private
 * constructor.
 */
package com.alvino.sentinel.unload;

class ErrorWrapperException extends Exception {
    private final ErrorDetails cause;

    ErrorWrapperException(ErrorDetails cause) {
        this.cause = cause;
    }
}

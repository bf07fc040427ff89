/*
 * Checked exception that records the AbstractDbHandler it came from, with or without a message,
 * readable through getSource.
 */
package com.alvino.sentinel;

public class ProcessingException extends Exception {

    AbstractDbHandler source;

    public ProcessingException(AbstractDbHandler source) {
        this.source = source;
    }

    public ProcessingException(String message, AbstractDbHandler source) {
        super(message);
        this.source = source;
    }

    public AbstractDbHandler getSource() {
        return source;
    }
}

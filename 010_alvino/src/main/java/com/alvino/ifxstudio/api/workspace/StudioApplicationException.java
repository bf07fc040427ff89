package com.alvino.ifxstudio.api.workspace;

/**
 * Thrown by an application listener that cannot process an application event.
 */
public class StudioApplicationException extends Exception {

    public StudioApplicationException() {
        super();
    }

    public StudioApplicationException(String message) {
        super(message);
    }
}

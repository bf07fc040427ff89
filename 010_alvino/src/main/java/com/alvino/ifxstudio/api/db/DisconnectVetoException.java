package com.alvino.ifxstudio.api.db;

/**
 * Exception thrown to veto the disconnect of a database session, carrying
 * the vetoing source and the connection event.
 */

public class DisconnectVetoException extends Exception {
    Object source;

    ConnectionEvent event;

    public DisconnectVetoException(Object source, String reason, ConnectionEvent event) {
        super(reason);
        this.source = source;
        this.event = event;
    }

    public Object getSource() {
        return source;
    }

    public ConnectionEvent getEvent() {
        return event;
    }
}

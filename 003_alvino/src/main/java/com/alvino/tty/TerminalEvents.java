/*
 * Shared event codes, plus the command type TerminalHost.request accepts, whose handle method
 * takes a Listener.
 */
package com.alvino.tty;

public interface TerminalEvents {
    public final static int EVENT_REFRESH=4001;
    public final static int EVENT_CONNECTED=4002;
    public final static int EVENT_CLOSED=4003;

    Object handle(Listener listener);

}

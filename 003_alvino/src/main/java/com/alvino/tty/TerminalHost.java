/*
 * Host contract: send commands with request, post numbered events with notify, register listeners.
 */
package com.alvino.tty;

public interface TerminalHost {
    Object request(TerminalEvents command);
    void notify(int eventId,Object payload);
    void addListener(Listener listener);
}

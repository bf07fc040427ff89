/*
 * Adds to the empty Listener marker a callback that takes an integer event code and an untyped
 * parameter.
 */
package com.alvino.tty;

public interface ShellListener extends Listener{
    void onEvent(int eventId,Object param);
}

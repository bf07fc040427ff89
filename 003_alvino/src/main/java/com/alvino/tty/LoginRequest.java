package com.alvino.tty;

/**
 * Asks the login controller of a shell document for the login it was given.
 */
class LoginRequest implements TerminalEvents {

    public Object handle(Listener listener) {
        return listener instanceof IndexDefinition ? ((IndexDefinition) listener).getProfile() : null;
    }
}

package com.alvino.hpl.model;

/**
 * A named session entry, as listed by the session list combo box.
 */
public class SessionInfo {

    private final String name;

    public SessionInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

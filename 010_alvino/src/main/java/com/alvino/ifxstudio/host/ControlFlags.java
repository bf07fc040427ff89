package com.alvino.ifxstudio.host;

/**
 * Switch of the original build that the host's tables read; zero selects
 * their plain code path.
 */
class ControlFlags {
    static int mode;

    private ControlFlags() {
    }
}

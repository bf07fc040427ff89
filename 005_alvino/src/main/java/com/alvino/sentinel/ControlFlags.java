package com.alvino.sentinel;

/**
 * Shared state of the agent's classes. The value starts at zero, the value their checks take as the normal path.
 */
class ControlFlags {
    static int FLAG;

    private ControlFlags() {
    }
}

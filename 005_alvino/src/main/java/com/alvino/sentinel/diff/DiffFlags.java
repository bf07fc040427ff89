package com.alvino.sentinel.diff;

/**
 * Shared state of the comparison's classes. The value starts at zero, the value their checks take as the
 * normal path.
 */
class DiffFlags {
    static int mode;

    private DiffFlags() {
    }
}

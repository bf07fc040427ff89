package com.alvino.monitor.topn;

/**
 * Shared state of the top-N classes. Both values start at zero, the value their checks take as the normal path.
 */
class ControlFlags {
    static int flag;
    static int state;

    private ControlFlags() {
    }
}

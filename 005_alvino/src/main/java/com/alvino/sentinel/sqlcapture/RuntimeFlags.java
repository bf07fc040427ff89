package com.alvino.sentinel.sqlcapture;

/**
 * Run-time switch that QueryParser reads and flips.
 */
class RuntimeFlags {

    static boolean enabled;
}
